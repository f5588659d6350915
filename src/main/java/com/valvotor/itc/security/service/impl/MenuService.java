/*
 * Rebuilds the frame configuration and publishes it by replacing ResourceServlet's static map,
 * which later requests then serve.
 */
package com.valvotor.itc.security.service.impl;

import com.valvotor.itc.servlet.ResourceServlet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuService {
	@Autowired
	private ConfigService configService;

	/**
	 * 刷新菜单：按数据库重建框架配置
	 */
	public void refreshMenu() {
		ResourceServlet.frameConfig = configService.wrapITCFrameConfig();
	}
}
