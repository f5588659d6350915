/*
 * Queries change records into the given page. The filters come in through the page, the mapper's
 * rows go back as its results, and the same object is returned.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dao.support.SupportMapper;
import com.valvotor.itc.dto.Page;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChangeRecordService {
	@Autowired
	private SupportMapper supportMapper;

	public Page<ChangeRecordVo> queryChangeRecord(Page<ChangeRecordVo> page) {
		page.setResults(supportMapper.queryChangeRecord(page));
		return page;
	}
}
