/*
 * Serializable bean describing a car brand by id, name, logo string and type string. AuthCar
 * embeds it as its brand, and every accessor stores or returns the field unchanged.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class CarBrand implements Serializable {

    private String carBrand;
    private String carBrandLogo;
    private String carBrandType;
    /**
     * Corresponds to AuthCar.authCarBrandId when both forms are present, but nothing checks that
     * they match.
     */
    private String id;

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public String getCarBrandType() {
        return carBrandType;
    }

    public String getId() {
        return id;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public void setCarBrandType(String carBrandType) {
        this.carBrandType = carBrandType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
