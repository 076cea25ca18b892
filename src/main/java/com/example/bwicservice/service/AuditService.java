package com.example.bwicservice.service;

/**
 * Remote audit lookups, one HTTP call per method in the shown implementation.
 */
public interface AuditService {

    /**
     *  调用审计服务，获取该竞价的总竞价用户数量。
     * @param bwicId
     * @return
     */
    Integer getCount(Long bwicId);


    /**
     * 调用审计服务，获取我的竞价排名，是将排名直接拼好了
     * @param bwicId
     * @param clientId
     * @return
     */
    String getMyRank(Long bwicId, Long clientId);


}
