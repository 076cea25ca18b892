/*
 * Pairs each outcome an endpoint reports with the numeric code and message a Result carries, from
 * success to the four refusals.
 */
package com.example.bwicservice.domain;

/**
 * The status codes and messages of a Result.
 */
public enum ResultStatus {

  SUCCESS(200, "Success"),
  /**
   * The tests match on these codes, e.g. 1002 for a bid above the client's assets.
   */
  USER_NOT_FOUND(1001, "User not found"),
  USER_ASSET_NOT_ENOUGH(1002, "User asset not enough"),
  BWIC_OVERDUE(1003, "BWIC is overdue"),
  USER_DID_NOT_BID(1004, "User did not bid");

  private final Integer value;
  private final String reasonPhrase;

  ResultStatus(Integer value, String reasonPhrase) {
    this.value = value;
    this.reasonPhrase = reasonPhrase;
  }

  public Integer getValue() {
    return value;
  }

  public String getReasonPhrase() {
    return reasonPhrase;
  }
}
