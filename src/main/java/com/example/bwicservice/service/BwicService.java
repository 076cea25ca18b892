/*
 * Declares the bwic operations for one client: listing all bwics, listing only those the client
 * bid on, placing a bid and cancelling it. Each operation returns the client's BwicVO list, and
 * bid and cancel report an overdue bwic or a cancel without an earlier bid as checked exceptions.
 */
package com.example.bwicservice.service;

import com.example.bwicservice.domain.BidRequest;
import com.example.bwicservice.domain.CancelRequest;
import com.example.bwicservice.domain.vo.BwicVO;
import com.example.bwicservice.exception.BwicOverdueException;
import com.example.bwicservice.exception.UserDidNotBidException;

import java.util.List;

public interface BwicService {

    /**
     * 平台点击查看全部的bwic列表的实现方法
     * @param clientId
     * @return
     */
    List<BwicVO> list(Long clientId);

    /**
     * 平台点击查看我的特定用户自己参与过竞价Bwic,我设计成了有我参与过竞价的方案
     * @param clientId
     * @return
     */
    List<BwicVO> mylist(Long clientId);

    /**
     * 用户参与竞价的实现方法
     * @param bidRequest
     * @return
     */
    List<BwicVO> bid(BidRequest bidRequest) throws BwicOverdueException;

    /**
     * 用户取消竞价
     * @param cancelRequest
     * @return
     */
    List<BwicVO> cancel(CancelRequest cancelRequest) throws BwicOverdueException, UserDidNotBidException;

}
