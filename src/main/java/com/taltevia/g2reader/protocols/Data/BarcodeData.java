/*
 * Copies a decoded Mobile Vision Barcode into a FrameData payload. The library's integer format
 * and value-type codes become local enum constants, and structured parts such as WiFi, SMS or
 * contact data are kept. The no-argument constructor nulls every reference and empties both
 * strings; the Barcode constructor runs it and then assigns every field from the barcode. Only
 * getters are public, so no field is reassigned after construction.
 */
package com.taltevia.g2reader.protocols.Data;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeData extends FrameData {
    public enum BarcodeFormat {
        ALL_FORMATS,
        CODE_128,
        CODE_39,
        CODE_93,
        CODABAR,
        DATA_MATRIX,
        EAN_13,
        EAN_8,
        ITF,
        QR_CODE,
        UPC_A,
        UPC_E,
        PDF417,
        AZTEC
    }

    public enum BarcodeValueFormat {
        CONTACT_INFO,
        EMAIL,
        ISBN,
        PHONE,
        PRODUCT,
        SMS,
        TEXT,
        URL,
        WIFI,
        GEO,
        CALENDAR_EVENT,
        DRIVER_LICENSE
    }

    private BarcodeFormat format;
    private BarcodeValueFormat valueFormat;
    private String displayValue;
    private String rawValue;
    private Barcode.WiFi wifi;
    private Barcode.UrlBookmark url;
    private Barcode.Sms sms;
    private Barcode.Phone phone;
    private Barcode.GeoPoint geoPoint;
    private Barcode.Email email;
    private Barcode.DriverLicense driverLicense;
    private Barcode.ContactInfo contactInfo;
    private Barcode.CalendarEvent calendarEvent;

    public BarcodeData() {
        this.wifi = null;
        this.url = null;
        this.sms = null;
        this.phone = null;
        this.geoPoint = null;
        this.email = null;
        this.driverLicense = null;
        this.contactInfo = null;
        this.format = null;
        this.calendarEvent = null;
        this.valueFormat = null;
        this.displayValue = "";
        this.rawValue = "";
    }

    public BarcodeData(Barcode barcode) {
        this();
        // Barcode format constants are single bits; log2 gives the bit position
        int index = (int) (Math.log(barcode.format)/Math.log(2));
        // The +1 skips ALL_FORMATS, so bit position 0 (format 1) lands on CODE_128; the enum
        // constants have to stay in the same order as the library's bits.
        this.format = BarcodeFormat.values()[index+1];
        // Value-type codes start at 1, hence the -1: code 1 maps to CONTACT_INFO and code 7 to
        // TEXT.
        this.valueFormat = BarcodeValueFormat.values()[barcode.valueFormat-1];
        this.displayValue = barcode.displayValue;
        this.rawValue = barcode.rawValue;
        // The structured parts are kept as the Barcode's own objects, not copies.
        this.contactInfo = barcode.contactInfo;
        this.driverLicense = barcode.driverLicense;
        this.email = barcode.email;
        this.geoPoint = barcode.geoPoint;
        this.phone = barcode.phone;
        this.calendarEvent = barcode.calendarEvent;
        this.sms = barcode.sms;
        this.url = barcode.url;
        this.wifi = barcode.wifi;
    }

    public Barcode.WiFi getWifi() {
        return wifi;
    }

    public Barcode.UrlBookmark getUrl() {
        return url;
    }

    public Barcode.Sms getSms() {
        return sms;
    }

    public Barcode.Phone getPhone() {
        return phone;
    }

    public Barcode.GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public Barcode.Email getEmail() {
        return email;
    }

    public Barcode.DriverLicense getDriverLicense() {
        return driverLicense;
    }

    public Barcode.ContactInfo getContactInfo() {
        return contactInfo;
    }

    public Barcode.CalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public BarcodeFormat getFormat() {
        return format;
    }

    public BarcodeValueFormat getValueFormat() {
        return valueFormat;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getRawValue() {
        return rawValue;
    }


}
