/*
 * Drives the BWIC endpoints through MockMvc against the whole application and checks what they
 * answer and what they leave behind: the rows in the bid repository and the messages on the "bid"
 * and "cancel" queues. Each test seeds bids with saveBid, sets up login and audit answers with
 * answer, then calls an endpoint. A call with no matching answer fails, so the answers set up in a
 * test also bound which outside calls that endpoint may make.
 */
package com.example.bwicservice;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.example.bwicservice.domain.Bid;
import com.example.bwicservice.repository.BidRepository;

import java.time.LocalDateTime;

import javax.jms.JMSException;
import javax.jms.TextMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.test.web.client.ExpectedCount;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.RestTemplate;

/**
 * The jobs through the real controllers, services and repositories, on H2 (BWICs 1 and 2 overdue, 3 due later,
 * from data.sql) and the in-VM broker; the login and audit services answered by a mock server.
 */
@SpringBootTest(properties = {"spring.activemq.broker-url=vm://localhost?broker.persistent=false",
    "spring.jms.template.receive-timeout=5s"})
@AutoConfigureMockMvc
class BwicServiceApplicationTests {

  private static final String LOGIN = "http://localhost:8087/getClient/";
  private static final String AUDIT = "http://localhost:8000/";
  // Alpha's asset value 20000 is the ceiling in the refusal test, where a bid of 20001 gets 1002.
  private static final String ALPHA = "{\"id\":1,\"name\":\"Alpha\",\"assetValue\":20000}";
  private static final String BETA = "{\"id\":2,\"name\":\"Beta\",\"assetValue\":5000}";

  @Autowired
  private MockMvc mockMvc;
  @Autowired
  private RestTemplate restTemplate;
  @Autowired
  private BidRepository bidRepository;
  @Autowired
  private JmsTemplate jmsTemplate;

  private MockRestServiceServer server;

  @BeforeEach
  void setUp() {
    // Only bids are cleared; the BWICs from data.sql stay for every test.
    bidRepository.deleteAll();
    // Binding to the application's RestTemplate sends its login and audit calls here, and building
    // it anew drops the last test's answers.
    server = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
  }

  @Test
  void loginAnswersTheClientOrUserNotFound() throws Exception {
    answer(LOGIN + "1", ALPHA);
    // The empty body, which the controller turns into 1001, must follow the answer for id 1, or it
    // would cover id 1 too.
    answer(LOGIN, "");
    mockMvc.perform(get("/client/login/1"))
        .andExpect(jsonPath("$.code").value(200))
        .andExpect(jsonPath("$.data.name").value("Alpha"));
    mockMvc.perform(get("/client/login/9")).andExpect(jsonPath("$.code").value(1001));
  }

  @Test
  void listShowsEveryBwicNewestFirstWithAuditFiguresAndEarliestTopBidderAsWinner() throws Exception {
    saveBid(1, 1, 3000);
    // Clients 2 and 3 tie at 9000 on overdue BWIC 1; client 2's bid is saved first, and only
    // /getClient/2 is answered for the winner.
    saveBid(1, 2, 9000);
    saveBid(1, 3, 9000);
    saveBid(3, 1, 4000);
    // totalBids shows this 2 although the repository holds three bids on BWIC 1, so the figure
    // comes from audit.
    answer(AUDIT + "count/1", "2");
    answer(AUDIT + "myrank/1/1", "2/2");
    answer(LOGIN + "2", BETA);
    // Given after the specific answers so those win; BWICs 2 and 3 get count 0 and rank "null".
    auditKnowsNoBids();
    // BWIC 3 is not overdue, so no winner; its value 4000 is client 1's own bid; BWIC 2 holds no
    // bid from client 1, so its value is null.
    mockMvc.perform(get("/bwic/list/1"))
        .andExpect(jsonPath("$.data[*].bwicId").value(contains(3, 2, 1)))
        .andExpect(jsonPath("$.data[0].overDue").value(false))
        .andExpect(jsonPath("$.data[0].bidMarketValue").value(4000))
        .andExpect(jsonPath("$.data[0].bidRank").value(nullValue()))
        .andExpect(jsonPath("$.data[0].winner").value(nullValue()))
        .andExpect(jsonPath("$.data[1].bidMarketValue").value(nullValue()))
        .andExpect(jsonPath("$.data[2].overDue").value(true))
        .andExpect(jsonPath("$.data[2].totalBids").value(2))
        .andExpect(jsonPath("$.data[2].bidMarketValue").value(3000))
        .andExpect(jsonPath("$.data[2].bidRank").value("2/2"))
        .andExpect(jsonPath("$.data[2].winner").value("Beta"));
  }

  @Test
  void mylistShowsOnlyTheBwicsTheClientBidOn() throws Exception {
    saveBid(1, 1, 3000);
    saveBid(2, 2, 400);
    saveBid(3, 1, 4000);
    // Every id is answered as Alpha, so only the stored bids decide the list: client 1 bid on
    // BWICs 1 and 3.
    answer(LOGIN, ALPHA);
    auditKnowsNoBids();
    mockMvc.perform(get("/bwic/mylist/1")).andExpect(jsonPath("$.data[*].bwicId").value(contains(3, 1)));
  }

  @Test
  void bidSavesReplacesAnEarlierBidAndSendsIt() throws Exception {
    String first = "{\"bwicId\":3,\"clientId\":1,\"bidMarketValue\":4000}";
    String second = "{\"bwicId\":3,\"clientId\":1,\"bidMarketValue\":5000}";
    answer(LOGIN, ALPHA);
    auditKnowsNoBids();
    post("/bwic/bid", first).andExpect(jsonPath("$.code").value(200));
    // The second bid on BWIC 3 replaces the first instead of adding a row.
    post("/bwic/bid", second)
        .andExpect(jsonPath("$.code").value(200))
        .andExpect(jsonPath("$.data[0].bidMarketValue").value(5000));
    assertThat(bidRepository.findAll()).singleElement().extracting(Bid::getBidMarketValue).isEqualTo(5000L);
    // Both bids reach the queue in order, each as JSON text equal to the posted body.
    assertThat(received("bid")).isEqualTo(first);
    assertThat(received("bid")).isEqualTo(second);
  }

  @Test
  void bidRefusedForUnknownClientShortAssetsOrOverdueBwic() throws Exception {
    answer(LOGIN + "1", ALPHA);
    answer(LOGIN, "");
    // An unknown client, a bid one above 20000 and a bid on overdue BWIC 1 are each refused and
    // none is stored.
    post("/bwic/bid", "{\"bwicId\":3,\"clientId\":9,\"bidMarketValue\":100}")
        .andExpect(jsonPath("$.code").value(1001));
    post("/bwic/bid", "{\"bwicId\":3,\"clientId\":1,\"bidMarketValue\":20001}")
        .andExpect(jsonPath("$.code").value(1002));
    post("/bwic/bid", "{\"bwicId\":1,\"clientId\":1,\"bidMarketValue\":100}")
        .andExpect(jsonPath("$.code").value(1003));
    assertThat(bidRepository.count()).isZero();
  }

  @Test
  void cancelDeletesTheBidAndSendsIt() throws Exception {
    String cancel = "{\"bwicId\":3,\"clientId\":1}";
    saveBid(3, 1, 4000);
    auditKnowsNoBids();
    // No login answer exists here, so cancelling must make no login call.
    post("/bwic/cancel", cancel)
        .andExpect(jsonPath("$.code").value(200))
        .andExpect(jsonPath("$.data[0].bidMarketValue").value(nullValue()));
    assertThat(bidRepository.count()).isZero();
    assertThat(received("cancel")).isEqualTo(cancel);
  }

  @Test
  void cancelRefusedWhenOverdueOrWithoutBid() throws Exception {
    saveBid(1, 1, 3000);
    // The overdue check refuses even though client 1 holds a bid on BWIC 1; with no answers set,
    // neither refusal calls login or audit.
    post("/bwic/cancel", "{\"bwicId\":1,\"clientId\":1}").andExpect(jsonPath("$.code").value(1003));
    post("/bwic/cancel", "{\"bwicId\":3,\"clientId\":1}").andExpect(jsonPath("$.code").value(1004));
    assertThat(bidRepository.count()).isEqualTo(1);
  }

  /**
   * Answers every call whose URL starts with url; an answer given first wins over a wider one given later.
   */
  private void answer(String url, String body) {
    // manyTimes lets one answer serve any number of calls, such as the audit lookups for several
    // BWICs in one list.
    server.expect(ExpectedCount.manyTimes(), requestTo(startsWith(url)))
        .andRespond(withSuccess(body, MediaType.APPLICATION_JSON));
  }

  private void auditKnowsNoBids() {
    answer(AUDIT + "count/", "0");
    answer(AUDIT + "myrank/", "null");
  }

  private void saveBid(long bwicId, long clientId, long bidMarketValue) {
    Bid bid = new Bid();
    bid.setBwicId(bwicId);
    bid.setClientId(clientId);
    bid.setBidMarketValue(bidMarketValue);
    // Later saves get a time no earlier than before, which the winner choice in the list test
    // relies on.
    bid.setBidTime(LocalDateTime.now());
    bidRepository.save(bid);
  }

  private ResultActions post(String path, String json) throws Exception {
    return mockMvc.perform(MockMvcRequestBuilders.post(path).contentType(MediaType.APPLICATION_JSON).content(json));
  }

  private String received(String queue) throws JMSException {
    // Waits up to the 5 s receive timeout set above; with no message, receive gives null and
    // getText fails the test.
    return ((TextMessage) jmsTemplate.receive(queue)).getText();
  }
}
