/*
 * Serializable bean for a car record that holds both a brand id string and a nested CarBrand
 * object, along with a plate string, a licence url, an auth status and two time strings. The
 * accessors only store and return values.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class AuthCar implements Serializable {
    private Integer auth;
    private String authAt;
    /**
     * The nested brand and authCarBrandId are set separately. Nothing here keeps authCarBrandId
     * equal to authCarBrand.getId(), so either may be null while the other is set.
     */
    private CarBrand authCarBrand;
    private String authCarBrandId;
    private String createdAt;
    private String id;
    private String plateNO;
    private String vehLicenseUrl;

    public Integer getAuth() {
        return auth;
    }

    public String getAuthAt() {
        return authAt;
    }

    public CarBrand getAuthCarBrand() {
        return authCarBrand;
    }

    public String getAuthCarBrandId() {
        return authCarBrandId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getPlateNO() {
        return plateNO;
    }

    public String getVehLicenseUrl() {
        return vehLicenseUrl;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public void setAuthAt(String authAt) {
        this.authAt = authAt;
    }

    public void setAuthCarBrand(CarBrand authCarBrand) {
        this.authCarBrand = authCarBrand;
    }

    public void setAuthCarBrandId(String authCarBrandId) {
        this.authCarBrandId = authCarBrandId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlateNO(String plateNO) {
        this.plateNO = plateNO;
    }

    public void setVehLicenseUrl(String vehLicenseUrl) {
        this.vehLicenseUrl = vehLicenseUrl;
    }
}
