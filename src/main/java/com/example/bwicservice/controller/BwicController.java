/*
 * Exposes the BWIC REST endpoints under /bwic and turns service results and service exceptions
 * into Result bodies. The two list calls go straight to BwicService. The bid call first loads the
 * client through LoginService and checks the client's funds before it delegates. The cancel call
 * delegates directly. Each known failure maps to a ResultStatus rather than an HTTP error, so
 * callers read those outcomes from the Result body.
 */
package com.example.bwicservice.controller;

import com.example.bwicservice.domain.BidRequest;
import com.example.bwicservice.domain.CancelRequest;
import com.example.bwicservice.domain.Client;
import com.example.bwicservice.domain.Result;
import com.example.bwicservice.domain.ResultStatus;
import com.example.bwicservice.domain.vo.BwicVO;
import com.example.bwicservice.exception.BwicOverdueException;
import com.example.bwicservice.exception.UserDidNotBidException;
import com.example.bwicservice.service.BwicService;
import com.example.bwicservice.service.LoginService;
import com.example.bwicservice.util.ResultUtil;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/bwic")
public class BwicController {

  @Autowired
  private BwicService bwicService;

  @Autowired
  private LoginService loginService;


  @GetMapping("/list/{clientId}")
  public Result<List<BwicVO>> list(@PathVariable Long clientId) {

    // Wraps BwicService.list for this client as a success; the client id is not checked against
    // LoginService here.
    return ResultUtil.success(bwicService.list(clientId));
  }

  @GetMapping("/mylist/{clientId}")
  public Result<List<BwicVO>> mylist(@PathVariable Long clientId) {

    // Wraps the result the same way as list, but delegates to BwicService.mylist.
    return ResultUtil.success(bwicService.mylist(clientId));
  }

  @PostMapping("/bid")
  public Result<List<BwicVO>> bid(@RequestBody BidRequest bidRequest) {

    // check if user has enough asset to bid: client asset_value >= bidRequest bid_market_value
    Long clientId = bidRequest.getClientId();
    Client client = loginService.getClient(clientId);
    // A missing client stops the request with USER_NOT_FOUND before the value check, which would
    // otherwise call getAssetValue on null.
    if (client == null) {
      return ResultUtil.fail(ResultStatus.USER_NOT_FOUND);
    }
    // A client may bid their full asset value: with assetValue 10000, a bid of 10000 passes and
    // 10001 fails. Unboxing means a request without bidMarketValue throws NullPointerException
    // here.
    if (bidRequest.getBidMarketValue() > client.getAssetValue()) {
      return ResultUtil.fail(ResultStatus.USER_ASSET_NOT_ENOUGH);
    } else {
      // bid process
      try {
        // Only BwicOverdueException becomes a failure status; any other exception from bid leaves
        // this method uncaught.
        return ResultUtil.success(bwicService.bid(bidRequest));
      } catch (BwicOverdueException overdueException) {
        return ResultUtil.fail(ResultStatus.BWIC_OVERDUE);
      }
    }
  }

  @PostMapping("/cancel")
  public Result<List<BwicVO>> cancel(@RequestBody CancelRequest cancelRequest) {

    // There is no client or funds lookup here; the service's own exceptions report an overdue BWIC
    // or a client who has no bid on it.
    try {
      return ResultUtil.success(bwicService.cancel(cancelRequest));
    } catch (BwicOverdueException overdueException) {
      return ResultUtil.fail(ResultStatus.BWIC_OVERDUE);
    } catch (UserDidNotBidException notBidException) {
      return ResultUtil.fail(ResultStatus.USER_DID_NOT_BID);
    }
  }

  private List<BwicVO> mockList() {
    BwicVO bwic1 = new BwicVO();

    bwic1.setBwicId(1L);
    bwic1.setCusip("037833100");
    bwic1.setPosition(400L);
    bwic1.setPrice(30.0);
    bwic1.setMarketValue(10000L);
    bwic1.setDueDate(LocalDate.of(2023, 2, 20));
    bwic1.setOverDue(LocalDate.now().isAfter(bwic1.getDueDate()));
    bwic1.setTotalBids(10);
    bwic1.setBidRank("3/5");
    bwic1.setBidMarketValue(10500L);
    if (bwic1.getOverDue()) {
      bwic1.setWinner("Alpha");
    }

    BwicVO bwic2 = new BwicVO();

    bwic2.setBwicId(2L);
    bwic2.setCusip("02079K107");
    bwic2.setPosition(80L);
    bwic2.setPrice(10.0);
    bwic2.setMarketValue(500L);
    bwic2.setDueDate(LocalDate.of(2023, 8, 20));
    bwic2.setOverDue(LocalDate.now().isAfter(bwic2.getDueDate()));
    bwic2.setTotalBids(8);
    bwic2.setBidRank("5/10");
    bwic2.setBidMarketValue(450L);
    if (bwic2.getOverDue()) {
      bwic2.setWinner("Beta");
    }

    return Arrays.asList(bwic1, bwic2);
  }

}
