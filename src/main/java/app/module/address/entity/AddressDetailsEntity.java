/*
 * Plain field holder for the province, city and district tree. CityPicker treats a null list at
 * any level as empty and shows a blank wheel entry for it.
 */
package app.module.address.entity;

import java.util.List;

/**
 * 地址数据 (assets/address.json): provinces, each with its cities, each with its districts.
 */
public final class AddressDetailsEntity {
    public List<ProvinceEntity> provinces;

    public static final class ProvinceEntity {
        public String name;
        public List<CityEntity> cities;
    }

    public static final class CityEntity {
        public String name;
        /**
         * District names.
         */
        public List<String> areas;
    }
}
