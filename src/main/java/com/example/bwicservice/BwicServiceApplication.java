/*
 * Starts the Spring Boot application and registers two shared beans: a RestTemplate for outgoing
 * HTTP calls and a Jackson converter for JMS messages.
 */
package com.example.bwicservice;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.jms.support.converter.MappingJackson2MessageConverter;
import org.springframework.jms.support.converter.MessageConverter;
import org.springframework.jms.support.converter.MessageType;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class BwicServiceApplication {

	public static void main(String[] args) {
		SpringApplication.run(BwicServiceApplication.class, args);
	}

	@Bean
	public RestTemplate restTemplate() {
		// Built once with nothing configured, then injected wherever a component asks for a
		// RestTemplate.
		return new RestTemplate();
	}

	/**
	 * Sends the messages of BwicProducer as JSON text.
	 */
	@Bean
	public MessageConverter jacksonJmsMessageConverter() {
		MappingJackson2MessageConverter converter = new MappingJackson2MessageConverter();
		converter.setTargetType(MessageType.TEXT);
		return converter;
	}

}
