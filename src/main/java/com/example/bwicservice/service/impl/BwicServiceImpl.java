/*
 * Serves bwic listing and bidding. list and mylist load bwics newest id first plus the client's
 * own bids, and populateList merges them into BwicVO rows, asking the audit service for the count
 * and rank and the login service for the winner's name. bid and cancel first reject a bwic whose
 * due date has passed, then update, insert or delete the client's single bid row for that bwic and
 * publish the request through BwicProducer. Both finish by calling list for the same client, so
 * each write answers with the full refreshed listing.
 */
package com.example.bwicservice.service.impl;

import com.example.bwicservice.domain.Bid;
import com.example.bwicservice.domain.BidRequest;
import com.example.bwicservice.domain.Bwic;
import com.example.bwicservice.domain.CancelRequest;
import com.example.bwicservice.domain.Client;
import com.example.bwicservice.domain.vo.BwicVO;
import com.example.bwicservice.exception.BwicOverdueException;
import com.example.bwicservice.exception.UserDidNotBidException;
import com.example.bwicservice.messagequeue.BwicProducer;
import com.example.bwicservice.repository.BidRepository;
import com.example.bwicservice.repository.BwicRepository;
import com.example.bwicservice.service.AuditService;
import com.example.bwicservice.service.BwicService;
import com.example.bwicservice.service.LoginService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class BwicServiceImpl implements BwicService {

    @Autowired
    private BwicRepository bwicRepository;

    @Autowired
    private BidRepository bidRepository;

    @Autowired
    private LoginService loginService;

    @Autowired
    private BwicProducer bwicProducer;

    @Autowired
    private AuditService auditService;

    @Override
    public List<BwicVO> list(Long clientId) {

        /**
         *获得全部的Bwic链表，是降序排列的，从新到旧
         */
        List<Bwic> bwics = bwicRepository.findAll(Sort.by(Sort.Direction.DESC, "id"));
        /**
         * 用Example的方法，根据用户的id筛选出来所有该用户的投标记录
         */
        Bid queryClient = new Bid();
        // Only clientId is set, and Example's default matcher leaves null properties out of the
        // match, so this finds all of the client's bids across bwics.
        queryClient.setClientId(clientId);
        List<Bid> bids = bidRepository.findAll(Example.of(queryClient));
        /**
         * 按照BwicVO的格式平铺好
         */
        return populateList(bwics, bids);
    }

    /**
     * 我设计Mylist只列出该用户竞争过的Bwic，所以我只对竞争过的进行封装
     * @param clientId
     * @return
     */
    @Override
    public List<BwicVO> mylist(Long clientId) {


        Bid queryClient = new Bid();
        queryClient.setClientId(clientId);
        List<Bid> bids = bidRepository.findAll(Example.of(queryClient));
        //将该用户竞张价格的Bwic编号挑选出来
        Set<Long> bwicIds = bids.stream().map(Bid::getBwicId).collect(Collectors.toSet());
        //在上一步挑选出来的ID中筛选正确的Bwic
        List<Bwic> bwics = bwicRepository.findAllById(bwicIds).stream().sorted(
                Comparator.comparing(Bwic::getId).reversed()).collect(Collectors.toList());
        // Every bwic here came from the client's own bids, so each row has a matching bid; ids
        // that findAllById cannot find are simply absent from the result.
        return populateList(bwics, bids);
    }

    @Override
    public List<BwicVO> bid(BidRequest bidRequest) throws BwicOverdueException {

        /**
         * 判断该Bwic是否过期，过期了就不能竞价
         */
        Optional<Bwic> bwic = bwicRepository.findById(bidRequest.getBwicId());

        // isBefore is strict, so a bwic due today still takes bids and one due yesterday is
        // rejected. An id with no stored bwic skips this check.
        if (bwic.isPresent() && bwic.get().getDueDate().isBefore(LocalDate.now())) {
            throw new BwicOverdueException();
        }
        /**
         * 如果之前参与过投标就更新，如果没有参与过就新加
         */
        //Example的查询
        Bid queryBid = new Bid();
        queryBid.setBwicId(bidRequest.getBwicId());
        // With both bwicId and clientId set, the Example matches only this client's bid on this
        // bwic.
        queryBid.setClientId(bidRequest.getClientId());

        // findOne expects at most one match; two rows for the same pair make Spring Data throw
        // IncorrectResultSizeDataAccessException.
        Optional<Bid> optionalBid = bidRepository.findOne(Example.of(queryBid));
        Bid myBid = null;

        if (optionalBid.isPresent()) {

            myBid = optionalBid.get();
            //加价之后，重新设置时间和市值
            myBid.setBidMarketValue(bidRequest.getBidMarketValue());
            // Resetting bidTime matters because the winner query breaks equal values by earliest
            // bid_time, so a changed bid loses ties against older equal bids.
            myBid.setBidTime(LocalDateTime.now());

        } else {

            /**
             *如果之前没有竞价，就新插入
             */
            myBid = new Bid();
            myBid.setBwicId(bidRequest.getBwicId());
            myBid.setClientId(bidRequest.getClientId());
            myBid.setBidMarketValue(bidRequest.getBidMarketValue());
            myBid.setBidTime(LocalDateTime.now());
        }

        // save updates the existing row when myBid came from the repository and inserts a new row
        // otherwise.
        bidRepository.save(myBid);

        /**
         * 发送到消息队列
         */
        bwicProducer.sendBid(bidRequest);

        /**
         * 把全部的列表返回给前端去平铺
         */
        return list(bidRequest.getClientId());
    }

    @Override
    public List<BwicVO> cancel(CancelRequest cancelRequest) throws BwicOverdueException, UserDidNotBidException {

        Long bwicId = cancelRequest.getBwicId();

        /**
         * 判断该Bwic是否过期，过期了就不能取消
         */
        Optional<Bwic> bwic = bwicRepository.findById(bwicId);

        // Same strict date rule as bid: cancelling is still allowed on the due date itself.
        if (bwic.isPresent() && bwic.get().getDueDate().isBefore(LocalDate.now())) {
            throw new BwicOverdueException();
        }
        /**
         *1.如果参与过投标，就从数据库里删除
         */
        Bid queryBid = new Bid();
        queryBid.setBwicId(cancelRequest.getBwicId());
        queryBid.setClientId(cancelRequest.getClientId());

        Optional<Bid> optionalBid = bidRepository.findOne(Example.of(queryBid));

        if (optionalBid.isPresent()) {

            // The row is deleted before sendCancel runs; when no row exists nothing is published
            // and the exception below is thrown instead.
            bidRepository.deleteById(optionalBid.get().getId());

            //MQ
            bwicProducer.sendCancel(cancelRequest);

        } else {

            /**
             * 2.没竞价还想取消，抛异常
             */
            throw new UserDidNotBidException();
        }


        return list(cancelRequest.getClientId());
    }


    /**
     * bwics:bwic的列表
     * bids：该用户的竞价列表 怎么把这些数据给汇总起来
     */
    private List<BwicVO> populateList(List<Bwic> bwics, List<Bid> bids) {

        List<BwicVO> list = new ArrayList<>();

        /**
         * 把该用户的Bid按bwicId制作成一个哈希表
         */
        Map<Long, Bid> bwicBidMap = bids.stream().collect(Collectors.toMap(Bid::getBwicId, b -> b, (oldVal, newVal) -> newVal));

        for (Bwic bwic : bwics) {

            /**
             * 设置好属性
             */
            BwicVO bwicVO = new BwicVO();
            bwicVO.setBwicId(bwic.getId());
            bwicVO.setCusip(bwic.getCusip());
            bwicVO.setPosition(bwic.getPosition());
            bwicVO.setPrice(bwic.getPrice());
            bwicVO.setDueDate(bwic.getDueDate());
            bwicVO.setMarketValue(bwic.getMarketValue());

            // Due date strictly before today, the same test bid and cancel use to refuse writes.
            bwicVO.setOverDue(bwic.getDueDate().isBefore(LocalDate.now()));
            //拿到bwic的ID
            Long bwicId = bwic.getId();
            //这个bwic的总共参与投标数量，我是调用从审计服务拿到的
            Integer count = auditService.getCount(bwicId);
            // A null count leaves totalBids at whatever BwicVO starts with.
            if (count != null) {
                bwicVO.setTotalBids(count);
            }
            //该bwic里是否有登录用户的竞价？
            if (bwicBidMap.containsKey(bwicId)) {

                Bid bid = bwicBidMap.get(bwicId);
                bwicVO.setBidMarketValue(bid.getBidMarketValue());
                //查询我竞价的排名
                Long clientId = bid.getClientId();

                /**
                 * 调用审计服务获取我的排名
                 */
                String myRank = auditService.getMyRank(bwicId,clientId);
                // The rank is set only when the reply is neither null nor the text null in any
                // letter case.
                if (!"null".equalsIgnoreCase(myRank) && myRank != null){
                    bwicVO.setBidRank(myRank);
                }
            }

            // The winner is looked up for every overdue row, whether or not this client bid on it.
            if (bwicVO.getOverDue()){

                /**
                 * 筛选本轮投标的赢家
                 */
                Long winnerClientId = bidRepository.getWinnerIdByBwicId(bwicId);

                // Null when the bwic has no bids, and the row then has no winner.
                if(winnerClientId != null){

                    //调用登录服务
                    Client client = loginService.getClient(winnerClientId);

                    String clientName = client.getName();

                    bwicVO.setWinner(clientName);
                }

            }

            list.add(bwicVO);
        }
        // Rows keep the order of the bwics argument, so the newest-first sort from list and mylist
        // reaches the caller.
        return list;
    }
}
