package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.renrorix.flashglucose.sensorabstractionservice.Copyright;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entity used for saving and loading a user to SQLite.
 */
@Copyright("Copyright (c) 2015 Example Corp.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
@DatabaseTable(tableName = "users")
public class UserEntity extends IntegrityCheckedEntity {
    /**
     * Both names repeat the annotation columnName values. SensorEntity's foreign key column is
     * also named userId.
     */
    public static String ID_COLUMN = "userId";
    public static String NAME_COLUMN = "name";

    /**
     * The identifier generated when this entity is saved to the database.
     */
    @DatabaseField(generatedId=true, columnName="userId")
    private int userId;

    /**
     * The user name.
     */
    @DatabaseField(unique=true, index=true, canBeNull=false, columnName="name")
    private String name;

    /**
     * Default empty constructor for ORMLite.
     */
    @Deprecated
    public UserEntity() {

    }

    /**
     * Constructor used for creating a {@link UserEntity} instance for persisting to the database.
     *
     * @param name The user's name.
     */
    public UserEntity(final String name) {
        // assign properties from constructor params
        this.name = name;

        // generate CRC for new entity
        updateCrc();
    }

    /**
     * Equality and hashCode rest on userId alone, not on the name.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final UserEntity other = (UserEntity) o;
        return this.userId == other.userId;
    }

    @Override
    public final void getBytes(final DataOutputStream out) throws IOException {
        // Only the name is written, as a 2-byte length followed by modified UTF-8. userId is left
        // out, and a null name throws NullPointerException.
        out.writeUTF(name);
    }

    /**
     * Gets the ID for this entity.
     * @return The ID for this entity.
     */
    public int getId() {
        return userId;
    }

    /**
     * Gets the user's name.
     * @return The user's name.
     */
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // This is 31 plus userId, e.g. 3 gives 34.
        return prime + userId;
    }
}
