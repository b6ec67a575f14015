/*
 * Models one entry of a tree built in memory, holding contact and organisation details as public
 * strings next to tree state: a parent link, a child list, an expanded flag, a boolean check state
 * and a checkbox flag. Depth, root status and whether the entry is hidden are derived on demand by
 * walking the parent chain, so they follow parent links rather than child lists. Linking runs one
 * way per call: add puts a child under this node, and setParent must be called separately for the
 * child to see its parent.
 */
package com.example.lei;

import java.util.ArrayList;
import java.util.List;

public class Node {

	public String fixedPhone;
	public String id;
	/**
	 * A string check value kept apart from the boolean isChecked; setChecked(String) and
	 * setChecked(boolean) write different fields.
	 */
	public String checked;
	public String email;
	public String entityBizCd;

	public Node(String text, String value, String phone, String position,
			String orgName, String mobilePhone, String entityBizCd,
			String userPic, String sexCd, String extParam) {
		// The phone argument fills fixedPhone and value fills id; fields not listed here start
		// null.
		this.fixedPhone = phone;
		this.text = text;
		this.id = value;
		this.position = position;
		this.orgName = orgName;
		this.mobilePhone = mobilePhone;
		this.entityBizCd = entityBizCd;
		this.userPic = userPic;
		this.sexCd = sexCd;
		this.extParam = extParam;
	}

	public String entityCd;
	public String entityId;
	public String entityName;
	public String entityStatusCd;
	public String extParam;
	public String isParent;

	public String levelCd;
	public String mobilePhone;
	public String nodeType;
	public String orgName;
	public String orgOrUser;
	public String position;
	public String sexCd;
	public String title;
	public String uiid;
	public String userName;
	public String userPic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Reads the same hasCheckBox field as hasCheckBox(), which starts true.
	 */
	public boolean isHasCheckBox() {
		return hasCheckBox;
	}

	public void setHasCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEntityBizCd() {
		return entityBizCd;
	}

	public void setEntityBizCd(String entityBizCd) {
		this.entityBizCd = entityBizCd;
	}

	public String getEntityCd() {
		return entityCd;
	}

	public void setEntityCd(String entityCd) {
		this.entityCd = entityCd;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityStatusCd() {
		return entityStatusCd;
	}

	public void setEntityStatusCd(String entityStatusCd) {
		this.entityStatusCd = entityStatusCd;
	}

	public String getExtParam() {
		return extParam;
	}

	public void setExtParam(String extParam) {
		this.extParam = extParam;
	}

	public String getFixedPhone() {
		return fixedPhone;
	}

	public void setFixedPhone(String fixedPhone) {
		this.fixedPhone = fixedPhone;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}

	public String getLevelCd() {
		return levelCd;
	}

	public void setLevelCd(String levelCd) {
		this.levelCd = levelCd;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgOrUser() {
		return orgOrUser;
	}

	public void setOrgOrUser(String orgOrUser) {
		this.orgOrUser = orgOrUser;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSexCd() {
		return sexCd;
	}

	public void setSexCd(String sexCd) {
		this.sexCd = sexCd;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUiid() {
		return uiid;
	}

	public void setUiid(String uiid) {
		this.uiid = uiid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String text;

	public List<Node> children = new ArrayList<Node>();

	/**
	 * Stays -1 until setIcon gives another value.
	 */
	public int icon = -1;

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public boolean isChecked = false;

	public Node parent;

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public Node getParent() {
		return parent;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	// the value is stored in id
	public void setValue(String value) {
		this.id = value;
	}

	public String getValue() {
		return id;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public List<Node> getChildren() {
		return children;
	}

	/**
	 * Skips a child already present by equals, so a duplicate add leaves the list unchanged; the
	 * child's parent field is not set here.
	 */
	public void add(Node child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}

	public void clear() {
		children.clear();
	}

	public void remove(Node child) {
		if (children.contains(child)) {
			children.remove(child);
		}
	}

	/**
	 * Removes by index; an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
	 */
	public void remove(int location) {
		children.remove(location);
	}

	/**
	 * Counts parent links up to the root: a root is 0, its child 1, a grandchild 2.
	 */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean hasCheckBox = true;

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public boolean hasCheckBox() {
		return hasCheckBox;
	}

	/**
	 * True when the child list is empty, whatever the expanded flag says.
	 */
	public boolean isLeaf() {
		return children.size() < 1;
	}

	public boolean isExpanded = false;

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * Returns false only when every ancestor is expanded. For C under B under root A: B collapsed
	 * gives true at once; B expanded moves to B, which checks A; A expanded reaches the root case,
	 * which returns !A.isExpanded, false. Called on a root it reports the root's own collapsed
	 * state.
	 */
	public boolean isParentCollapsed() {
		if (parent == null) {
			return !isExpanded;
		}
		return !parent.isExpanded() ? true : parent.isParentCollapsed();
	}

	/**
	 * True when node equals any ancestor, checked from the direct parent upward; a root always
	 * returns false, and a null node throws once a parent exists.
	 */
	public boolean isParent(Node node) {
		if (parent == null) {
			return false;
		}
		return node.equals(parent) ? true : parent.isParent(node);
	}
}
