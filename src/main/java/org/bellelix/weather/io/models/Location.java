/*
 * Holds one place's id, name, address, coordinates and two flags; only favorite can change after
 * construction. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, so the two methods change together. equals and hashCode both look only at the id.
 */
package org.bellelix.weather.io.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A place the app shows a forecast for. It is stored in preferences as Gson JSON and handed between
 * screens as a Parcelable. Two locations are equal when their ids are.
 */
public class Location implements Parcelable {

    private String id;

    private String name;

    private String address;

    private double latitude;

    private double longitude;

    private boolean userLocation;

    private boolean favorite;

    public Location(String id, String name, String address, double latitude, double longitude,
                    boolean userLocation, boolean favorite) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userLocation = userLocation;
        this.favorite = favorite;
    }

    protected Location(Parcel in) {
        // Each flag comes back from a single byte, and any non-zero byte reads as true, matching
        // the 1 or 0 that writeToParcel writes.
        this(in.readString(), in.readString(), in.readString(), in.readDouble(), in.readDouble(),
                in.readByte() != 0, in.readByte() != 0);
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public boolean isUserLocation() { return userLocation; }

    public boolean isFavorite() { return favorite; }

    public void setFavorite(boolean favorite) { this.favorite = favorite; }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals handles null, so two locations with null ids are equal. Name,
        // coordinates and flags are ignored: the same id saved once with favorite true and once
        // with false compares equal.
        return o instanceof Location && TextUtils.equals(id, ((Location) o).id);
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, with null giving 0, so locations that are equal also hash
        // alike in sets and maps.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (userLocation ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    /**
     * Required by the Parcelable contract to rebuild single locations or arrays of them from a
     * Parcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
