/*
 * Plain data holder for one game role: party, balance, id, level, name, type, VIP, level
 * timestamps and server id and name, each with a getter and setter. PlatformActivity.setRoleData
 * fills only id, name, level, server id and server name, so the other fields stay null there.
 */
package org.cocos2dx.domain;

/**
 * 角色信息的实体类
 * 
 */
public class RoleInfo {
	private String party_name;
	/**
	 * A boxed Float that starts as null, so callers that unbox it must check for null first.
	 */
	private Float role_balence;
	private String role_id;
	/**
	 * Level is kept as text; PlatformActivity strips "级" before storing it, so "12级" becomes "12".
	 */
	private String role_level;
	private String role_name;
	/**
	 * The only field with a default: a new RoleInfo reports type 1 until setRole_type is called.
	 */
	private Integer role_type = 1;
	private String role_vip;// vip等级
	private String rolelevel_ctime;
	private String rolelevel_mtime;
	private String server_id;
	private String server_name;

	public String getParty_name() {
		return party_name;
	}

	public Float getRole_balence() {
		return role_balence;
	}

	public String getRole_id() {
		return role_id;
	}

	public String getRole_level() {
		return role_level;
	}

	public String getRole_name() {
		return role_name;
	}

	public Integer getRole_type() {
		return role_type;
	}

	public String getRole_vip() {
		return role_vip;
	}

	public String getRolelevel_ctime() {
		return rolelevel_ctime;
	}

	public String getRolelevel_mtime() {
		return rolelevel_mtime;
	}

	public String getServer_id() {
		return server_id;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}

	public void setRole_balence(Float role_balence) {
		this.role_balence = role_balence;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setRole_level(String role_level) {
		this.role_level = role_level;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setRole_type(Integer role_type) {
		this.role_type = role_type;
	}

	public void setRole_vip(String role_vip) {
		this.role_vip = role_vip;
	}

	public void setRolelevel_ctime(String rolelevel_ctime) {
		this.rolelevel_ctime = rolelevel_ctime;
	}

	public void setRolelevel_mtime(String rolelevel_mtime) {
		this.rolelevel_mtime = rolelevel_mtime;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

}
