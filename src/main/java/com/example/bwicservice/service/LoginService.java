package com.example.bwicservice.service;

import com.example.bwicservice.domain.Client;

/**
 * 调用登录服务，来拿到登录用户的特定信息，我这里只查询了一种
 */
public interface LoginService {

    /**
     * 该登录服务根据用户id，在该用户存储库里查找并且返回该用户的类（Client）
     * @param clientId
     * @return
     */
    Client getClient(Long clientId);

}
