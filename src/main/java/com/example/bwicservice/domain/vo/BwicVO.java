/*
 * Response row returned by the BWIC list, bid and cancel endpoints; Lombok @Data generates its
 * accessors.
 */
package com.example.bwicservice.domain.vo;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BwicVO {

  private Long bwicId;
  private String cusip;
  private Long position;
  private Double price;
  private LocalDate dueDate;
  private Long marketValue;
  private Boolean overDue;
  private Integer totalBids;
  private String bidRank;
  private Long bidMarketValue;
  private String winner;

}
