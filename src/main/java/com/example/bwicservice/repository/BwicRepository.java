package com.example.bwicservice.repository;

import com.example.bwicservice.domain.Bwic;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 继承自JPA的方法
 */
public interface BwicRepository extends JpaRepository<Bwic, Long> {
}
