package com.example.bwicservice.domain;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * A BWIC on offer: the security (cusip), its position, price and market value, and the date bidding closes.
 */
@Entity
@Data
public class Bwic {

  /**
   * Generated by the database on insert (identity column), so a new Bwic holds a null id until
   * saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;
  private String cusip;
  private Long position;
  private Double price;
  private LocalDate dueDate;
  private Long marketValue;

}
