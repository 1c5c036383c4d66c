<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat,java.util.Date,java.util.HashMap,java.util.Map,com.peldelia.fc.bfms.DataOperation.DAOFactory,com.peldelia.fc.bfms.DataOperation.IUserGroupOperation,com.peldelia.fc.bfms.interfaceClass.console.DomainService" %>
<%@ include file="/WEB-INF/jspf/console.jspf" %>
<%
	// User groups, their members and the namespace rights granted to them.
	request.setCharacterEncoding("UTF-8");
	String action = param(request, "action", "");
	String resultString = DomainService.getDomainInfo(request, session);
	IUserGroupOperation facade = DAOFactory.getInstance().getUserGroupOperation();
	String answer = "";
	try {
		if ("tree".equals(action)) {
			answer = show(facade.getGroupTreeList(param(request, "parentId", ""), resultString));
		} else if ("list".equals(action)) {
			String parentId = param(request, "parentId", "");
			int begin = Integer.parseInt(param(request, "begin", "0"));
			int length = Integer.parseInt(param(request, "length", "10"));
			answer = show(facade.getUserGroupListWithPage(parentId, String.valueOf(begin), String.valueOf(length)))
					+ pager(query("action", "list", "parentId", parentId), begin, length, facade.getUserGroupListCount(parentId));
		} else if ("create".equals(action)) {
			String groupName = param(request, "groupName", "");
			if (facade.checkGroupName(groupName) == 2) {
				answer = code(2, "2=duplicate name");
			} else {
				Map group = new HashMap();
				group.put("groupName", groupName);
				group.put("depict", param(request, "depict", ""));
				group.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				answer = code(facade.insertGroup(group), "1=created;0=failed");
			}
		} else if ("show".equals(action)) {
			answer = show(facade.getUserGroup(param(request, "groupId", "")));
		} else if ("edit".equals(action)) {
			String groupId = param(request, "groupId", "");
			String groupName = param(request, "groupName", "");
			if (facade.checkForUniqueness("GROUPNAME", groupName, "update", groupId) == 2) {
				answer = code(2, "2=duplicate name");
			} else {
				Map group = new HashMap();
				group.put("groupId", groupId);
				group.put("groupName", groupName);
				group.put("depict", param(request, "depict", ""));
				answer = code(facade.updateGroup(group), "1=updated;0=failed");
			}
		} else if ("check".equals(action)) {
			answer = code(facade.checkForUniqueness("GROUPNAME", param(request, "groupName", ""),
					param(request, "actionType", "insert"), param(request, "groupId", "")), "0=name is free;2=duplicate name");
		} else if ("delete".equals(action)) {
			answer = code(facade.delGroup(param(request, "groupId", "")), "1=deleted;0=failed");
		} else if ("members".equals(action)) {
			String groupId = param(request, "groupId", "");
			answer = show(facade.getUserListWithPage(groupId, "", param(request, "begin", "0"), param(request, "length", "10")));
		} else if ("addMember".equals(action) || "removeMember".equals(action)) {
			Map member = new HashMap();
			member.put("userId", param(request, "userId", ""));
			member.put("groupId", param(request, "groupId", ""));
			if ("addMember".equals(action)) {
				answer = code(facade.moveToUserGroup(member), "1=added;0=failed");
			} else {
				answer = code(facade.removeUser(member), "1=removed;0=failed");
			}
		} else if ("rights".equals(action)) {
			answer = show(facade.showCurrentPopedom(param(request, "namespaceId", "")));
		} else if ("grant".equals(action)) {
			answer = code(facade.grantPo(param(request, "namespaceId", ""), param(request, "groupId", "")),
					"1=granted;0=failed");
		} else if ("revoke".equals(action)) {
			answer = code(facade.revomePo(param(request, "namespaceId", ""), param(request, "groupId", "")),
					"1=revoked;0=failed");
		}
	} catch (Exception e) {
		answer = error(e);
	}
%>
<html>
<head><title>Groups and rights</title></head>
<body>
<p><a href="<%= request.getContextPath() %>/fc_bfms_mainFrame/main/index.jsp">Console</a></p>
<h1>Groups and rights</h1>
<div id="answer"><%= answer %></div>

<h2>Tree and list</h2>
<form method="get"><input type="hidden" name="action" value="tree">
	Parent group ID <input name="parentId" value="0"> <input type="submit" value="Tree">
</form>
<form method="get"><input type="hidden" name="action" value="list">
	Parent group ID <input name="parentId" value="0"> Begin <input name="begin" value="0"> Length <input name="length" value="10">
	<input type="submit" value="List">
</form>

<h2>Create</h2>
<form method="post"><input type="hidden" name="action" value="create">
	Name <input name="groupName"> Description <input name="depict"> <input type="submit" value="Create">
</form>

<h2>Show</h2>
<form method="get"><input type="hidden" name="action" value="show">
	Group ID <input name="groupId"> <input type="submit" value="Show">
</form>

<h2>Edit</h2>
<form method="post"><input type="hidden" name="action" value="edit">
	Group ID <input name="groupId"> Name <input name="groupName"> Description <input name="depict">
	<input type="submit" value="Save">
</form>

<h2>Check a name</h2>
<form method="get"><input type="hidden" name="action" value="check">
	Name <input name="groupName">
	<select name="actionType"><option>insert</option><option>update</option></select>
	Group ID (update) <input name="groupId"> <input type="submit" value="Check">
</form>

<h2>Delete</h2>
<form method="post"><input type="hidden" name="action" value="delete">
	Group ID <input name="groupId"> <input type="submit" value="Delete">
</form>

<h2>Members</h2>
<form method="get"><input type="hidden" name="action" value="members">
	Group ID <input name="groupId"> <input type="submit" value="Members">
</form>
<form method="post"><input type="hidden" name="action" value="addMember">
	User ID <input name="userId"> Group ID <input name="groupId"> <input type="submit" value="Add to group">
</form>
<form method="post"><input type="hidden" name="action" value="removeMember">
	User ID <input name="userId"> Group ID <input name="groupId"> <input type="submit" value="Remove from group">
</form>

<h2>Namespace rights</h2>
<form method="get"><input type="hidden" name="action" value="rights">
	Namespace ID <input name="namespaceId" value="1"> <input type="submit" value="Groups holding it">
</form>
<form method="post"><input type="hidden" name="action" value="grant">
	Namespace ID <input name="namespaceId"> Group ID <input name="groupId"> <input type="submit" value="Grant (with sub-namespaces)">
</form>
<form method="post"><input type="hidden" name="action" value="revoke">
	Namespace ID <input name="namespaceId"> Group ID <input name="groupId"> <input type="submit" value="Revoke (with sub-namespaces)">
</form>
</body>
</html>
