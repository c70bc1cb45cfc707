/*
 * Builds the ObjectBox store configuration for the single entity VpnServerDataDB. builder() gets a
 * serialized model from getModel() and registers the entity info held in VpnServerDataDB_.
 * getModel() sets the model-wide id counters, then buildEntityVpnServerDataDB adds each property
 * with a numeric id and a paired uid. These ids must stay equal to the Property ids in
 * VpnServerDataDB_, which the cursor uses when it writes.
 */
package com.valtavo.green.database;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    /**
     * Each call builds the model bytes anew and returns a new builder.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registering the entity info links the model entity to its Java class, cursor factory and
        // id getter.
        builder.entity(VpnServerDataDB_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(1, 36574886522019006L);
        // No index or relation is declared below, so these counters are left empty.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityVpnServerDataDB(modelBuilder);

        return modelBuilder.build();
    }

    private static void buildEntityVpnServerDataDB(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VpnServerDataDB");
        // The last property id is 20, with the same uid as isBasicPremium, because that is the
        // highest id even though it is declared ninth; a property added later would take an id
        // above 20.
        entityBuilder.id(1, 36574886522019006L).lastPropertyId(20, 2447801120073592860L);
        // The Long id property carries the ID flag, which marks it as the object key that the
        // cursor's put assigns.
        entityBuilder.property("id", PropertyType.Long)
                .id(1, 5801197018922091157L).flags(PropertyFlags.ID);
        entityBuilder.property("countryId", PropertyType.String)
                .id(2, 4391062871228325046L);
        entityBuilder.property("countryName", PropertyType.String)
                .id(3, 4275665314694060979L);
        entityBuilder.property("countryCode", PropertyType.String)
                .id(4, 5320667839721453050L);
        entityBuilder.property("flag", PropertyType.String)
                .id(5, 1510530797943263442L);
        entityBuilder.property("isActive", PropertyType.Bool)
                .id(6, 7535594096177070535L);
        entityBuilder.property("isPremium", PropertyType.Bool)
                .id(7, 4166033347004825083L);
        entityBuilder.property("isRecommend", PropertyType.Bool)
                .id(8, 1578754581969113558L);
        // The id, not the position in this list, identifies the column, so id 20 can sit between
        // ids 8 and 9.
        entityBuilder.property("isBasicPremium", PropertyType.Bool)
                .id(20, 2447801120073592860L);
        entityBuilder.property("serverId", PropertyType.Int)
                .id(9, 6566272759878568485L);
        entityBuilder.property("serverName", PropertyType.String)
                .id(10, 788763638950071609L);
        entityBuilder.property("serverIp", PropertyType.String)
                .id(11, 4417812816096682135L);
        entityBuilder.property("isRecommendChild", PropertyType.Bool)
                .id(12, 1462409355150124180L);
        entityBuilder.property("isActiveChild", PropertyType.Bool)
                .id(13, 1900299251799955803L);
        entityBuilder.property("isFavorite", PropertyType.Bool)
                .id(14, 745171269804736947L);
        entityBuilder.property("isStreamingServer", PropertyType.Bool)
                .id(15, 6116802299500849832L);
        entityBuilder.property("isPrivate", PropertyType.Bool)
                .id(16, 638497970830009211L);
        entityBuilder.property("ovpn", PropertyType.String)
                .id(17, 1145616557494037541L);
        entityBuilder.property("hostName", PropertyType.String)
                .id(18, 5478392672727918481L);
        // The map is kept as a Flex value; the cursor converts it with StringFlexMapConverter
        // before writing.
        entityBuilder.property("protocols", PropertyType.Flex)
                .id(19, 5639179656949291725L);
        // Closes the entity so that modelBuilder.build() can serialize it.
        entityBuilder.entityDone();
    }
}
