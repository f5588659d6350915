/*
 * Holds a site's id and name as SiteMapper returns them.
 */
package com.valvotor.itc.dto.sec;

import lombok.Data;

@Data
public class Site {
	private String id;
	private String name;
}
