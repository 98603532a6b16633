/*
 * One expertise area, with name, id and an amount count kept as text; the constructor sets only
 * the name.
 */
package com.caltavik.model;

import java.io.Serializable;

/**
 * 律师专业
 */
public class LawyerExpertise implements Serializable{
	public String name;
	public String expertiseId;
	public String amount;
	
	public LawyerExpertise(String name) {
		super();
		this.name = name;
	}
}
