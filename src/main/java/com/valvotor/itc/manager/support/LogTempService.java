/*
 * Writes one application log entry per call straight through the support mapper, adding no
 * defaults or checks of its own.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.dao.support.SupportMapper;
import com.valvotor.itc.dto.support.AppLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LogTempService {
	@Autowired
	private SupportMapper supportMapper;

	public void insertLog(AppLog appLog) {
		supportMapper.insertLog(appLog);
	}
}
