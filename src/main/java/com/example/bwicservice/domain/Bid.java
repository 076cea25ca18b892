/*
 * JPA entity that records one client's bid on a BWIC and the time it was placed; the database
 * assigns id on insert.
 */
package com.example.bwicservice.domain;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

@Entity
@Data
public class Bid {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;
  private Long bwicId;
  private Long clientId;
  private Long bidMarketValue;
  private LocalDateTime bidTime;

}
