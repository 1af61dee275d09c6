/*
 * Holds one printer's identity and last-known state, and is Parcelable so it can travel in
 * intents. The three-argument constructor turns a null name, address or type into empty text or
 * None, so getDesp does not meet null there. writeToParcel and CREATOR must keep the same field
 * order. Enums travel as ordinals, so reordering a field or an enum constant changes what is read
 * back.
 */
package com.brabevia.shendoudou.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A printer by name, Bluetooth address and connection type, with what was last learnt of it.
 * Travels in the printer broadcasts as the "dev" extra.
 */
public class PrinterDevice implements Parcelable {
    private String name = "";
    private String addr = "";
    private AddressType addressType = AddressType.None;
    private PrinterConnStatus connStatus = PrinterConnStatus.Disconnected;
    private PrinterStatus status = PrinterStatus.Unknown;
    private int battery = 0;
    private String version = "";

    public PrinterDevice() {
    }

    public PrinterDevice(String name, String addr, AddressType addressType) {
        this.name = name == null ? "" : name;
        this.addr = addr == null ? "" : addr;
        this.addressType = addressType == null ? AddressType.None : addressType;
    }

    public String getName() { return name; }
    public String getAddr() { return addr; }
    public AddressType getAddressType() { return addressType; }
    public void setAddressType(AddressType addressType) { this.addressType = addressType; }
    public PrinterConnStatus getConnStatus() { return connStatus; }
    public void setConnStatus(PrinterConnStatus connStatus) { this.connStatus = connStatus; }
    public PrinterStatus getStatus() { return status; }
    public void setStatus(PrinterStatus status) { this.status = status; }
    public int getBattery() { return battery; }
    public void setBattery(int battery) { this.battery = battery; }
    public String getVersion() { return version; }
    /**
     * A null version is stored as empty text, the same rule the constructor applies to name and
     * address.
     */
    public void setVersion(String version) { this.version = version == null ? "" : version; }

    /** The name, or the address when the printer has no name. */
    public String getDesp() {
        return name.isEmpty() ? addr : name;
    }

    /**
     * Resets every field to a fresh device's defaults by copying from one, so anyone holding this
     * object sees the reset.
     */
    public void clear() {
        assign(new PrinterDevice());
    }

    /**
     * Copies all seven fields in place; strings and enums are immutable, so afterwards neither
     * object can change the other.
     */
    public void assign(PrinterDevice pd) {
        name = pd.name;
        addr = pd.addr;
        addressType = pd.addressType;
        connStatus = pd.connStatus;
        status = pd.status;
        battery = pd.battery;
        version = pd.version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(addr);
        dest.writeInt(addressType.ordinal());
        dest.writeInt(connStatus.ordinal());
        dest.writeInt(status.ordinal());
        dest.writeInt(battery);
        dest.writeString(version);
    }

    public static final Creator<PrinterDevice> CREATOR = new Creator<PrinterDevice>() {
        @Override
        public PrinterDevice createFromParcel(Parcel in) {
            // Reads the values in the order writeToParcel wrote them: name, address, type ordinal,
            // then connection and status ordinals, battery and version. An ordinal outside an
            // enum's range throws ArrayIndexOutOfBoundsException.
            PrinterDevice pd = new PrinterDevice(in.readString(), in.readString(), AddressType.values()[in.readInt()]);
            pd.connStatus = PrinterConnStatus.values()[in.readInt()];
            pd.status = PrinterStatus.values()[in.readInt()];
            pd.battery = in.readInt();
            pd.version = in.readString();
            return pd;
        }

        @Override
        public PrinterDevice[] newArray(int size) {
            return new PrinterDevice[size];
        }
    };
}
