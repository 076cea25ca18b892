/*
 * Fetches a Client by id from the login service over HTTP, binding the id into the path template
 * and letting RestTemplate convert the response body to Client.
 */
package com.example.bwicservice.service.impl;

import com.example.bwicservice.domain.Client;
import com.example.bwicservice.service.LoginService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class LoginServiceImpl implements LoginService {


    @Autowired
    private RestTemplate restTemplate;

    @Override
    public Client getClient(Long clientId) {

        return restTemplate.getForObject("http://localhost:8087/getClient/{id}" , Client.class , clientId);

    }
}
