/*
 * Serializable price table with a fee and a discount for each of three plan lengths: annual,
 * monthly and quarterly.
 */
package com.zy.glb.bean;

import java.io.Serializable;

public class PayCostBean implements Serializable {
    /**
     * Every amount is a String, so callers must parse it before comparing or calculating, and an
     * unset field is null rather than zero.
     */
    private String annualDisscount;
    /**
     * Values are stored exactly as given; no method checks their format or range.
     */
    private String annualFee;
    private String monthDisscount;
    private String monthFee;
    private String quarterDisscount;
    private String quarterFee;

    public String getAnnualDisscount() {
        return annualDisscount;
    }

    public void setAnnualDisscount(String annualDisscount) {
        this.annualDisscount = annualDisscount;
    }

    public String getAnnualFee() {
        return annualFee;
    }

    public void setAnnualFee(String annualFee) {
        this.annualFee = annualFee;
    }

    public String getMonthDisscount() {
        return monthDisscount;
    }

    public void setMonthDisscount(String monthDisscount) {
        this.monthDisscount = monthDisscount;
    }

    public String getMonthFee() {
        return monthFee;
    }

    public void setMonthFee(String monthFee) {
        this.monthFee = monthFee;
    }

    public String getQuarterDisscount() {
        return quarterDisscount;
    }

    public void setQuarterDisscount(String quarterDisscount) {
        this.quarterDisscount = quarterDisscount;
    }

    public String getQuarterFee() {
        return quarterFee;
    }

    public void setQuarterFee(String quarterFee) {
        this.quarterFee = quarterFee;
    }
}
