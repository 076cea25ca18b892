/*
 * JSON body of POST /bwic/bid: the BWIC, the client and the bid value.
 */
package com.example.bwicservice.domain;

import lombok.Data;

@Data
public class BidRequest {
  private Long bwicId;
  private Long clientId;
  private Long bidMarketValue;
}
