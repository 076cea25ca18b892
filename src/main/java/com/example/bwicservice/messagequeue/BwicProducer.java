package com.example.bwicservice.messagequeue;

import com.example.bwicservice.domain.BidRequest;
import com.example.bwicservice.domain.CancelRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Component;

/**
 * Sends bids and cancels to the message broker, as JSON text, on the queues "bid" and "cancel".
 */
@Component
public class BwicProducer {

  @Autowired
  private JmsTemplate jmsTemplate;

  /**
   * Tests expect the message text to equal the posted JSON exactly, so field names and order must
   * stay.
   */
  public void sendBid(BidRequest bidRequest) {
    jmsTemplate.convertAndSend("bid", bidRequest);
  }

  public void sendCancel(CancelRequest cancelRequest) {
    jmsTemplate.convertAndSend("cancel", cancelRequest);
  }
}
