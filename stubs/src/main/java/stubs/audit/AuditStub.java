/*
 * Stand-in for the audit service of bwic-service (port 8000), which also runs the message broker
 * (tcp://localhost:61616): it keeps each client's current bid per BWIC from the "bid" and "cancel"
 * messages, and answers GET /count/{bwicId} and GET /myrank/{bwicId}/{clientId} from them.
 */
package stubs.audit;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.activemq.broker.BrokerService;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class AuditStub {

  /** bwicId -> (clientId -> bid market value). */
  private final Map<Long, Map<Long, Long>> bids = new ConcurrentHashMap<>();
  private final ObjectMapper mapper = new ObjectMapper();

  public static void main(String[] args) {
    new SpringApplicationBuilder(AuditStub.class)
        .properties("server.port=8000", "spring.activemq.broker-url=tcp://localhost:61616").run(args);
  }

  @Bean(initMethod = "start", destroyMethod = "stop")
  public BrokerService broker() throws Exception {
    BrokerService broker = new BrokerService();
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.addConnector("tcp://localhost:61616");
    return broker;
  }

  @JmsListener(destination = "bid")
  public void onBid(String json) throws IOException {
    JsonNode bid = mapper.readTree(json);
    bidsOn(bid.get("bwicId").asLong()).put(bid.get("clientId").asLong(), bid.get("bidMarketValue").asLong());
  }

  @JmsListener(destination = "cancel")
  public void onCancel(String json) throws IOException {
    JsonNode cancel = mapper.readTree(json);
    bidsOn(cancel.get("bwicId").asLong()).remove(cancel.get("clientId").asLong());
  }

  @GetMapping("/count/{bwicId}")
  public Integer count(@PathVariable Long bwicId) {
    return bidsOn(bwicId).size();
  }

  /**
   * The client's rank by bid value, highest first, as "rank/total"; "null" where the client holds no bid.
   */
  @GetMapping("/myrank/{bwicId}/{clientId}")
  public String myRank(@PathVariable Long bwicId, @PathVariable Long clientId) {
    Map<Long, Long> clients = bidsOn(bwicId);
    Long mine = clients.get(clientId);
    if (mine == null) {
      return "null";
    }
    long higher = clients.values().stream().filter(value -> value > mine).count();
    return (higher + 1) + "/" + clients.size();
  }

  private Map<Long, Long> bidsOn(Long bwicId) {
    return bids.computeIfAbsent(bwicId, id -> new ConcurrentHashMap<>());
  }
}
