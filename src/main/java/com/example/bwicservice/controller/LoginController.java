/*
 * Handles client login by id: looks the client up through LoginService and returns it as a
 * success, or returns USER_NOT_FOUND when the lookup yields null.
 */
package com.example.bwicservice.controller;

import com.example.bwicservice.domain.Client;
import com.example.bwicservice.domain.Result;
import com.example.bwicservice.domain.ResultStatus;
import com.example.bwicservice.service.LoginService;
import com.example.bwicservice.util.ResultUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/client")
public class LoginController {

  @Autowired
  private LoginService loginService;

  @GetMapping("/login/{clientId}")
  public Result<Client> login(@PathVariable Long clientId) {

    // Knowing the id is enough to receive the Client record; the bid endpoint relies on the same
    // lookup.
    Client client = loginService.getClient(clientId);
    if (client != null) {
      return ResultUtil.success(client);
    } else {
      return ResultUtil.fail(ResultStatus.USER_NOT_FOUND);
    }
  }
}
