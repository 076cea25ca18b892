/*
 * Stand-in for the login service of bwic-service (port 8087): GET /getClient/{id} answers the client
 * of clients.csv as JSON, and an empty body for an unknown id.
 */
package stubs.login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class LoginStub {

  /**
   * A client as bwic-service reads it.
   */
  public record Client(Long id, String name, Long assetValue) { }

  private final Map<Long, Client> clients;

  public LoginStub() throws IOException {
    try (BufferedReader reader = new BufferedReader(
        new InputStreamReader(new ClassPathResource("clients.csv").getInputStream()))) {
      clients = reader.lines().filter(line -> !line.startsWith("#")).map(line -> line.split(","))
          .map(fields -> new Client(Long.valueOf(fields[0]), fields[1], Long.valueOf(fields[2])))
          .collect(Collectors.toMap(Client::id, Function.identity()));
    }
  }

  public static void main(String[] args) {
    new SpringApplicationBuilder(LoginStub.class).properties("server.port=8087").run(args);
  }

  @GetMapping("/getClient/{id}")
  public Client getClient(@PathVariable Long id) {
    return clients.get(id);
  }
}
