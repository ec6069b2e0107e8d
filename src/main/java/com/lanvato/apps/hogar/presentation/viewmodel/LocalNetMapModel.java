/*
 * Holds a timestamped list of devices seen on the local network, each described by a PCDetail that
 * Android components can pass to one another as a Parcel. LocalNetMapModel exposes only getters
 * for its date and list. The shown code fills PCDetail only from a Parcel, through its private
 * constructor. writeToParcel and that constructor must keep the same field order for a round trip
 * to restore an equal PCDetail.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LocalNetMapModel {

    private long date;
    private List<PCDetail> value;

    public List<PCDetail> getValue() {
        // Returns the stored list itself, so callers that change it change this model's list.
        return value;
    }

    public long getDate() {
        return date;
    }

    public static class PCDetail implements Parcelable {

        /**
         * Values that connectionType may hold; nothing in this class checks them, so any string
         * read from a Parcel is kept as is.
         */
        public static final String CONNECTION_TYPE_WIFI = "WIFI";
        public static final String CONNECTION_TYPE_CABLE = "CABLE";

        /**
         * Values that deviceType may hold, which are not checked either.
         */
        public static final String DEVICE_TYPE_DESKTOP = "DESKTOP";
        public static final String DEVICE_TYPE_LAPTOP = "LAPTOP";
        public static final String DEVICE_TYPE_PRINTER = "PRINTER";
        public static final String DEVICE_TYPE_MOBILE = "MOBILE";
        public static final String DEVICE_TYPE_TABLET = "TABLET";
        public static final String DEVICE_TYPE_TV = "TV";
        public static final String DEVICE_TYPE_CONSOLE = "CONSOLE";
        public static final String DEVICE_TYPE_IPCAMERA = "IPCAMERA";
        public static final String DEVICE_TYPE_STB = "STB";
        public static final String DEVICE_TYPE_IOTGW = "IOTGW";
        public static final String DEVICE_TYPE_DEFAULT = "DEFAULT";

        /**
         * Strings start empty and the longs and booleans start at zero and false, but the only
         * constructor overwrites every field from the Parcel.
         */
        private String mac = "";
        private String alias = "";
        private String ip = "";
        private String hostname = "";
        private String vendor = "";
        private String connectionType = "";
        private String deviceType = "";
        private long lastTimeSeen;
        private long connectedTimestamp;
        private long bannedUntil;
        private boolean known;
        private boolean connected;
        private boolean banned;

        /**
         * Reads the fields in exactly the order writeToParcel writes them: seven strings, three
         * longs, then three bytes. A boolean comes back true for any nonzero byte.
         */
        private PCDetail(Parcel parcel){
            mac = parcel.readString();
            alias = parcel.readString();
            ip = parcel.readString();
            hostname = parcel.readString();
            vendor = parcel.readString();
            connectionType = parcel.readString();
            deviceType = parcel.readString();
            lastTimeSeen = parcel.readLong();
            connectedTimestamp = parcel.readLong();
            bannedUntil = parcel.readLong();
            known = parcel.readByte() != 0;
            connected = parcel.readByte() != 0;
            banned = parcel.readByte() != 0;
        }

        public String getMac() {
            return mac;
        }

        public String getAlias() {
            return alias;
        }

        public String getIp() {
            return ip;
        }

        public String getHostname() {
            return hostname;
        }

        public String getVendor() {
            return vendor;
        }

        public String getConnectionType() {
            return connectionType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public long getLastTimeSeen() {
            return lastTimeSeen;
        }

        public long getConnectedTimestamp() {
            return connectedTimestamp;
        }

        public long getBannedUntil() {
            return bannedUntil;
        }

        public boolean isKnown() {
            return known;
        }

        public boolean isConnected() {
            return connected;
        }

        public boolean isBanned() {
            return banned;
        }

        @Override
        public boolean equals(Object obj) {
            if(obj == null){
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PCDetail)) {
                return false;
            }
            PCDetail rhs = (PCDetail) obj;
            // Compares all thirteen fields, so two details with the same MAC but a different
            // lastTimeSeen are not equal.
            return rhs.getMac().equals(mac) &&
                    rhs.getAlias().equals(alias) &&
                    rhs.getIp().equals(ip) &&
                    rhs.getHostname().equals(hostname) &&
                    rhs.getVendor().equals(vendor) &&
                    rhs.getConnectionType().equals(connectionType) &&
                    rhs.getDeviceType().equals(deviceType) &&
                    rhs.getLastTimeSeen() == lastTimeSeen &&
                    rhs.getConnectedTimestamp() == connectedTimestamp &&
                    rhs.getBannedUntil() == bannedUntil &&
                    rhs.isKnown() == known &&
                    rhs.isConnected() == connected &&
                    rhs.isBanned() == banned;
        }

        @Override
        public int hashCode() {
            int result = 17;
            // Combines the same thirteen fields as equals, using the 17/31 scheme, which keeps
            // hashCode consistent with equals.
            result = 31 * result + mac.hashCode();
            result = 31 * result + alias.hashCode();
            result = 31 * result + ip.hashCode();
            result = 31 * result + hostname.hashCode();
            result = 31 * result + vendor.hashCode();
            result = 31 * result + connectionType.hashCode();
            result = 31 * result + deviceType.hashCode();
            // The cast keeps only the low 32 bits of each long, so values that differ only in
            // their high bits hash alike; equals still tells them apart.
            result = 31 * result + ((int) lastTimeSeen);
            result = 31 * result + ((int) connectedTimestamp);
            result = 31 * result + ((int) bannedUntil);
            result = 31 * result + (known ? 1 : 0);
            result = 31 * result + (connected ? 1 : 0);
            result = 31 * result + (banned ? 1 : 0);
            return result;
        }

        @Override
        public int describeContents() {
            // Zero says the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the Parcel layout. A new field has to be added at the matching
            // place in the Parcel constructor.
            dest.writeString(mac);
            dest.writeString(alias);
            dest.writeString(ip);
            dest.writeString(hostname);
            dest.writeString(vendor);
            dest.writeString(connectionType);
            dest.writeString(deviceType);
            dest.writeLong(lastTimeSeen);
            dest.writeLong(connectedTimestamp);
            dest.writeLong(bannedUntil);
            // Booleans are written as bytes of 1 or 0.
            dest.writeByte((byte) (known ? 1 : 0));
            dest.writeByte((byte) (connected ? 1 : 0));
            dest.writeByte((byte) (banned ? 1 : 0));
        }

        /**
         * Android reads this static CREATOR field to rebuild PCDetail objects and arrays from a
         * Parcel; it routes to the private constructor.
         */
        public static final Parcelable.Creator<PCDetail> CREATOR = new Parcelable.Creator<PCDetail>() {

            @Override
            public PCDetail createFromParcel(Parcel in) {
                return new PCDetail(in);
            }

            @Override
            public PCDetail[] newArray(int size) {
                return new PCDetail[size];
            }
        };
    }
}
