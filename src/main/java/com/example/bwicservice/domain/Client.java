package com.example.bwicservice.domain;

import lombok.Data;

/**
 * A client as the login service returns it.
 */
@Data
public class Client {
  private Long id;
  private String name;
  /**
   * Bids are checked against this: bidding 20001 against 20000 is refused with 1002.
   */
  private Long assetValue;
}
