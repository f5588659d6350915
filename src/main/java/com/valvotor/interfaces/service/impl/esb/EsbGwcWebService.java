package com.valvotor.interfaces.service.impl.esb;

import org.springframework.stereotype.Service;

/**
 * ESB的GWC服务，个人设置中注入但未调用
 */
@Service
public class EsbGwcWebService {
}
