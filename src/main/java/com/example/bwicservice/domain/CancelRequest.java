/*
 * Body of a cancel request, naming the BWIC and the client.
 */
package com.example.bwicservice.domain;

import lombok.Data;

@Data
public class CancelRequest {
  private Long bwicId;
  private Long clientId;
}
