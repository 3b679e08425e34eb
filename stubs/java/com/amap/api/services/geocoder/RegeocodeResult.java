// Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(String district, String street, String number) {
        address = new RegeocodeAddress(district, new StreetNumber(street, number));
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }

    /**
     * AMap's RegeocodeAddress also carries province, city, formatted address and more, but the
     * stub keeps only district and street number.
     */
    public static class RegeocodeAddress {
        private final String district;
        private final StreetNumber streetNumber;

        RegeocodeAddress(String district, StreetNumber streetNumber) {
            this.district = district;
            this.streetNumber = streetNumber;
        }

        public String getDistrict() {
            return district;
        }

        public StreetNumber getStreetNumber() {
            return streetNumber;
        }
    }

    public static class StreetNumber {
        private final String street, number;

        StreetNumber(String street, String number) {
            this.street = street;
            this.number = number;
        }

        public String getStreet() {
            return street;
        }

        public String getNumber() {
            return number;
        }
    }
}
