/*
 * Fetches audit figures for a bwic over HTTP with the injected RestTemplate, filling each path
 * template from the method arguments in order.
 */
package com.example.bwicservice.service.impl;

import com.example.bwicservice.service.AuditService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class AuditServiceImpl implements AuditService {

    @Autowired
    private RestTemplate restTemplate;

    /**
     * 调用审计服务，拿到该bwic的Count
     * @param bwicId
     * @return
     */
    @Override
    public Integer getCount(Long bwicId) {

        // getForObject converts the response body to Integer, and an empty body yields null, which
        // populateList checks before setting totalBids.
        return restTemplate.getForObject("http://localhost:8000/count/{id}" , Integer.class , bwicId);

    }

    @Override
    public String getMyRank(Long bwicId, Long clientId) {

        // bwicId fills the first placeholder and clientId the second; the body comes back as plain
        // text, which the caller compares with the word null.
        return restTemplate.getForObject("http://localhost:8000/myrank/{bwicId}/{clientId}" , String.class , bwicId , clientId);
    }
}
