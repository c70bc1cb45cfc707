/*
 * Writes VpnServerDataDB objects into the ObjectBox native store. put reads every field through
 * the entity getters and passes them to the store in four native collect calls, each with a fixed
 * number of slots per value type. Only the last call carries the entity id; it returns the
 * assigned id, which is written back to the entity. The property ids come from VpnServerDataDB_,
 * and the nested Factory is how that metadata class hands out new cursors for a transaction.
 */
package com.valtavo.green.database;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;

import java.util.Map;

/**
 * ObjectBox generated Cursor implementation for "VpnServerDataDB". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class VpnServerDataDBCursor extends Cursor<VpnServerDataDB> {
  /**
   * One converter per cursor; put uses it to turn the protocols map into Flex bytes.
   */
  private final StringFlexMapConverter protocolsConverter = new StringFlexMapConverter();

  /**
   * VpnServerDataDB_.__CURSOR_FACTORY holds an instance of this factory, so each cursor the store
   * asks for is built here.
   */
  static final class Factory implements CursorFactory<VpnServerDataDB> {
    @Override
    public Cursor<VpnServerDataDB> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new VpnServerDataDBCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  /**
   * Reads the id through VpnServerDataDB.getId(), for getId below.
   */
  private static final VpnServerDataDB_.VpnServerDataDBIdGetter ID_GETTER = VpnServerDataDB_.__ID_GETTER;

  /**
   * Property ids are copied into ints once, so put does no field lookups; for example
   * __ID_isBasicPremium is 20, as in the model.
   */
  private static final int __ID_countryId = VpnServerDataDB_.countryId.id;
  private static final int __ID_countryName = VpnServerDataDB_.countryName.id;
  private static final int __ID_countryCode = VpnServerDataDB_.countryCode.id;
  private static final int __ID_flag = VpnServerDataDB_.flag.id;
  private static final int __ID_isActive = VpnServerDataDB_.isActive.id;
  private static final int __ID_isPremium = VpnServerDataDB_.isPremium.id;
  private static final int __ID_isRecommend = VpnServerDataDB_.isRecommend.id;
  private static final int __ID_isBasicPremium = VpnServerDataDB_.isBasicPremium.id;
  private static final int __ID_serverId = VpnServerDataDB_.serverId.id;
  private static final int __ID_serverName = VpnServerDataDB_.serverName.id;
  private static final int __ID_serverIp = VpnServerDataDB_.serverIp.id;
  private static final int __ID_isRecommendChild = VpnServerDataDB_.isRecommendChild.id;
  private static final int __ID_isActiveChild = VpnServerDataDB_.isActiveChild.id;
  private static final int __ID_isFavorite = VpnServerDataDB_.isFavorite.id;
  private static final int __ID_isStreamingServer = VpnServerDataDB_.isStreamingServer.id;
  private static final int __ID_isPrivate = VpnServerDataDB_.isPrivate.id;
  private static final int __ID_ovpn = VpnServerDataDB_.ovpn.id;
  private static final int __ID_hostName = VpnServerDataDB_.hostName.id;
  private static final int __ID_protocols = VpnServerDataDB_.protocols.id;

  public VpnServerDataDBCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, VpnServerDataDB_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(VpnServerDataDB entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(VpnServerDataDB entity) {
    String countryId = entity.getCountryId();
    // A null string is paired with property id 0, the same id the calls pass for their unused
    // slots, so that slot carries no value.
    int __id1 = countryId != null ? __ID_countryId : 0;
    String countryName = entity.getCountryName();
    int __id2 = countryName != null ? __ID_countryName : 0;
    String countryCode = entity.getCountryCode();
    int __id3 = countryCode != null ? __ID_countryCode : 0;
    String flag = entity.getFlag();
    int __id4 = flag != null ? __ID_flag : 0;
    Map<String, Boolean> protocols = entity.getProtocols();
    int __id19 = protocols != null ? __ID_protocols : 0;
    // The first call holds four strings and the protocols bytes; flag 1 opens the write and key 0
    // defers the id to the last call. The converter runs only when __id19 is non-zero, so a null
    // map never reaches it.
    collect430000(cursor, 0, 1, __id1, countryId, __id2, countryName, __id3, countryCode, __id4, flag, __id19, __id19 != 0 ? protocolsConverter.convertToDatabaseValue(protocols) : null, 0, null, 0, null);
    String serverName = entity.getServerName();
    int __id10 = serverName != null ? __ID_serverName : 0;
    String serverIp = entity.getServerIp();
    int __id11 = serverIp != null ? __ID_serverIp : 0;
    String ovpn = entity.getOvpn();
    int __id17 = ovpn != null ? __ID_ovpn : 0;
    String hostName = entity.getHostName();
    int __id18 = hostName != null ? __ID_hostName : 0;
    // The second call carries the other four string properties.
    collect400000(cursor, 0, 0, __id10, serverName, __id11, serverIp, __id17, ovpn, __id18, hostName);
    // Scalar values go here: serverId as an int and five booleans as 1 or 0; the trailing zero
    // slots are unused.
    collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_serverId, entity.getServerId(), __ID_isActive, entity.isActive() ? 1 : 0, __ID_isPremium, entity.isPremium() ? 1 : 0, __ID_isRecommend, entity.isRecommend() ? 1 : 0, __ID_isBasicPremium, entity.isBasicPremium() ? 1 : 0, __ID_isRecommendChild, entity.isRecommendChild() ? 1 : 0, 0, 0, 0, 0);
    // The last call passes the entity's current id with flag 2, ending the write, along with four
    // more booleans; the store returns the id the object now has.
    long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_isActiveChild, entity.isActiveChild() ? 1 : 0, __ID_isFavorite, entity.isFavorite() ? 1 : 0, __ID_isStreamingServer, entity.isStreamingServer() ? 1 : 0, __ID_isPrivate, entity.isPrivate() ? 1 : 0);
    // Writing the id back means a later put of the same object updates that record rather than
    // adding another.
    entity.setId(__assignedId);
    return __assignedId;
  }
}
