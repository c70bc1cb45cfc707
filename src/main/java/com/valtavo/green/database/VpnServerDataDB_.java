/*
 * Holds the ObjectBox metadata for VpnServerDataDB: the EntityInfo methods give the store the
 * class, name, ids, cursor factory and id getter, and the static Property fields are used to build
 * queries. Everything is set in the static block, in the order the objects depend on each other:
 * the class, factory and id getter first, then the singleton instance, then each Property, which
 * needs that instance, and last the property array and id property. Names and ids here must match
 * MyObjectBox's model.
 */
package com.valtavo.green.database;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

/**
 * ObjectBox generated tool class to access properties and meta data and intended for queries.
 */
public final class VpnServerDataDB_ implements EntityInfo<VpnServerDataDB> {
  /**
   * Entity name and id match the model entity built in MyObjectBox.
   */
  public static final String __DB_NAME = "VpnServerDataDB";
  public static final int __ENTITY_ID = 1;
  public static final String __ENTITY_NAME = "VpnServerDataDB";
  public static final Class<VpnServerDataDB> __ENTITY_CLASS;
  public static final CursorFactory<VpnServerDataDB> __CURSOR_FACTORY;
  static final VpnServerDataDBIdGetter __ID_GETTER;
  /**
   * Single shared instance; MyObjectBox registers it and every Property below points to it.
   */
  public static final VpnServerDataDB_ __INSTANCE;

  /**
   * Key property; __ID_PROPERTY refers to this same object.
   */
  public static final Property<VpnServerDataDB> id;

  public static final Property<VpnServerDataDB> countryId;

  public static final Property<VpnServerDataDB> countryName;

  public static final Property<VpnServerDataDB> countryCode;

  public static final Property<VpnServerDataDB> flag;

  public static final Property<VpnServerDataDB> isActive;

  public static final Property<VpnServerDataDB> isPremium;

  public static final Property<VpnServerDataDB> isRecommend;

  public static final Property<VpnServerDataDB> isBasicPremium;

  public static final Property<VpnServerDataDB> serverId;

  public static final Property<VpnServerDataDB> serverName;

  public static final Property<VpnServerDataDB> serverIp;

  public static final Property<VpnServerDataDB> isRecommendChild;

  public static final Property<VpnServerDataDB> isActiveChild;

  public static final Property<VpnServerDataDB> isFavorite;

  public static final Property<VpnServerDataDB> isStreamingServer;

  public static final Property<VpnServerDataDB> isPrivate;

  public static final Property<VpnServerDataDB> ovpn;

  public static final Property<VpnServerDataDB> hostName;

  /**
   * Stored as bytes but read as a Map through StringFlexMapConverter.
   */
  public static final Property<VpnServerDataDB> protocols;

  @Override
  public Class<VpnServerDataDB> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    // Returns the same literal as __ENTITY_NAME, so the two must change together.
    return "VpnServerDataDB";
  }

  @Override
  public Property<VpnServerDataDB> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public Property<VpnServerDataDB>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public int getEntityId() {
    // Returns the same value as __ENTITY_ID.
    return 1;
  }

  @Override
  public String getDbName() {
    return "VpnServerDataDB";
  }

  @Override
  public CursorFactory<VpnServerDataDB> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<VpnServerDataDB> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Listed in ordinal order, 0 through 19, as getAllProperties returns it.
   */
  public static final Property<VpnServerDataDB>[] __ALL_PROPERTIES;

  public static final Property<VpnServerDataDB> __ID_PROPERTY;

  static {
    __ENTITY_CLASS = VpnServerDataDB.class;
    __CURSOR_FACTORY = new VpnServerDataDBCursor.Factory();
    __ID_GETTER = new VpnServerDataDBIdGetter();
    // Created before the properties because each Property constructor takes this instance.
    __INSTANCE = new VpnServerDataDB_();
    // Arguments are the owner, the ordinal (the position in __ALL_PROPERTIES), the model property
    // id, the Java type and the name; true marks this as the id property, and "id" is its database
    // name.
    id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    countryId = new Property<>(__INSTANCE, 1, 2, String.class, "countryId");
    countryName = new Property<>(__INSTANCE, 2, 3, String.class, "countryName");
    countryCode = new Property<>(__INSTANCE, 3, 4, String.class, "countryCode");
    flag = new Property<>(__INSTANCE, 4, 5, String.class, "flag");
    isActive = new Property<>(__INSTANCE, 5, 6, boolean.class, "isActive");
    isPremium = new Property<>(__INSTANCE, 6, 7, boolean.class, "isPremium");
    isRecommend = new Property<>(__INSTANCE, 7, 8, boolean.class, "isRecommend");
    // Ordinal 8 but property id 20, so the ordinal and the id differ from here on; from serverId
    // onward they coincide again because isBasicPremium took id 20 instead of 9.
    isBasicPremium = new Property<>(__INSTANCE, 8, 20, boolean.class, "isBasicPremium");
    serverId = new Property<>(__INSTANCE, 9, 9, int.class, "serverId");
    serverName = new Property<>(__INSTANCE, 10, 10, String.class, "serverName");
    serverIp = new Property<>(__INSTANCE, 11, 11, String.class, "serverIp");
    isRecommendChild = new Property<>(__INSTANCE, 12, 12, boolean.class, "isRecommendChild");
    isActiveChild = new Property<>(__INSTANCE, 13, 13, boolean.class, "isActiveChild");
    isFavorite = new Property<>(__INSTANCE, 14, 14, boolean.class, "isFavorite");
    isStreamingServer = new Property<>(__INSTANCE, 15, 15, boolean.class, "isStreamingServer");
    isPrivate = new Property<>(__INSTANCE, 16, 16, boolean.class, "isPrivate");
    ovpn = new Property<>(__INSTANCE, 17, 17, String.class, "ovpn");
    hostName = new Property<>(__INSTANCE, 18, 18, String.class, "hostName");
    // Declares byte[] as the stored type, plus the converter class and Map as the type on the
    // entity, to match the Flex property in the model.
    protocols = new Property<>(__INSTANCE, 19, 19, byte[].class, "protocols", false, "protocols", StringFlexMapConverter.class, Map.class);
    __ALL_PROPERTIES = new Property[]{
        id,
        countryId,
        countryName,
        countryCode,
        flag,
        isActive,
        isPremium,
        isRecommend,
        isBasicPremium,
        serverId,
        serverName,
        serverIp,
        isRecommendChild,
        isActiveChild,
        isFavorite,
        isStreamingServer,
        isPrivate,
        ovpn,
        hostName,
        protocols
    };
    // The id property is set last, once id has been created.
    __ID_PROPERTY = id;
  }

  /**
   * Reads the key from the entity for the cursor's getId and for getIdGetter.
   */
  static final class VpnServerDataDBIdGetter implements IdGetter<VpnServerDataDB> {
    @Override
    public long getId(VpnServerDataDB object) {
      return object.getId();
    }
  }
}
