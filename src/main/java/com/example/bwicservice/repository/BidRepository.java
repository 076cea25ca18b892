package com.example.bwicservice.repository;

import com.example.bwicservice.domain.Bid;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 继承自JPA的方法，拓展了部分查询方法
 */
public interface BidRepository extends JpaRepository<Bid,Long> {

    /**
     * 根据bwicId拿到最后的Winner，我这里只查了一个client，没有根据实际的情况拿到一对ClientId，出价相同时取最早竞价的那个
     * @param bwicId
     * @return
     */
    @Query(value = "select client_id from bid where bwic_id = ?1 and bid_market_value = (select max(bid_market_value) from bid where bwic_id = ?1) order by bid_time limit 1",nativeQuery = true)
    Long getWinnerIdByBwicId(Long bwicId);
}
