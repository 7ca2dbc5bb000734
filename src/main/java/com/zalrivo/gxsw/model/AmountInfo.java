/*
 * Mutable holder for four strings: amountBank, amountName, amountNo and tips. Each stays null
 * until its setter runs, and the setters store values without checks or changes.
 */
package com.zalrivo.gxsw.model;

public class AmountInfo {

  private String amountBank;

  private String amountName;

  private String amountNo;

  private String tips;

  public String getAmountBank() {
    return amountBank;
  }

  public void setAmountBank(String amountBank) {
    this.amountBank = amountBank;
  }

  public String getAmountName() {
    return amountName;
  }

  public void setAmountName(String amountName) {
    this.amountName = amountName;
  }

  public String getAmountNo() {
    return amountNo;
  }

  public void setAmountNo(String amountNo) {
    this.amountNo = amountNo;
  }

  public String getTips() {
    return tips;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }
}
