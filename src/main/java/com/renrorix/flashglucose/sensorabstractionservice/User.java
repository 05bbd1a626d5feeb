/*
 * Represents a user identified only by name and passed through Android Parcels. equals and
 * hashCode both use the name, treating null safely. writeToParcel writes just the name, and
 * CREATOR builds a new User from it.
 */
package com.renrorix.flashglucose.sensorabstractionservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a user.
 */
@Copyright("Copyright (c) 2015 Example Health Ltd.  All rights reserved.  STRICTLY CONFIDENTIAL.  Unauthorized reuse of this code is strictly prohibited.")
public final class User implements Parcelable
{

    /**
     * The user's name.
     */
    private String name;

    public User(String name)
    {
        this.name = name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        User other = (User) obj;
        // A null name equals only another null name.
        if (name == null)
        {
            if (other.name != null)
            {
                return false;
            }
        }
        else if (!name.equals(other.name))
        {
            return false;
        }
        return true;
    }

    /**
     * Returns the user's name.
     *
     * @return The user's name.
     */
    public String getName()
    {
        return name;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Gives 31 + name.hashCode(), or exactly 31 when the name is null.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The name is the only field, so the parcel carries a single string. writeString and
        // readString keep null, so a null name survives the round trip.
        dest.writeString(name);
    }

    public static Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
    {

        @Override
        public User createFromParcel(Parcel source)
        {
            // Reads the one string written by writeToParcel and wraps it in a new User.
            String name = source.readString();
            return new User(name);
        }

        @Override
        public User[] newArray(int size)
        {
            return new User[size];
        }

    };

}
