/*
 * Static helpers that each send one request to the game server. Each method builds a ClientCommand
 * from a fixed short command number, writes its fields in sequence and submits it. Every method
 * except sendChatInf writes the current role id from the RoleInf singleton first. Some methods
 * submit through submit(context, true) and others through the no-argument submit(), and the choice
 * is fixed per method. Fields go out in write order, so reordering writes or changing a write's
 * width changes the message.
 */
package com.quamerex.dragon.util;

import android.content.Context;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TaskGem;
import com.quamerex.dragon.bean.TaskGemGoods;
import com.quamerex.dragon.bean.TreasureExecuteInf;
import com.quamerex.dragon.global.DeviceTools;

public class AgreementUtil {

    // 发送登录成功的数据
    public static void sendLoginInf(Context activity) {
        ClientCommand cc = new ClientCommand((short) 10000);
        // The id is read from the RoleInf singleton at call time, so it must already be set when
        // this is called.
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit(activity, true);
    }

    // 发送新手引导的消息
    public static void snedGuideInf(Context activity) {
        DeviceTools.getDeviceInfo(activity);
        ClientCommand cc = new ClientCommand((short) 11004);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit();
    }

    /**
     * The byte index is passed through unchecked as the only field after the role id.
     */
    public static void sendGetNumenMagicInf(byte numenEnergyUpdateIndex) {
        ClientCommand cc = new ClientCommand((short) 3042);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeByte(numenEnergyUpdateIndex);
        cc.submit();
    }

    // 发送获取邮件数据消息
    public static void sendGetLetterInf() {
        ClientCommand clientCommand = new ClientCommand((short) 1010);// 请求邮件列表
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit();
    }

    public static void sendFightCountUpdataInf() {
        ClientCommand clientCommand = new ClientCommand((short) 1011);
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit();
    }

    // 发送获取体力刷新数据消息
    public static void sendEnergyCountUpdataInf() {
        ClientCommand clientCommand = new ClientCommand((short) 1061);
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit();
    }

    public static void sendBoxInf() {
        ClientCommand clientCommand = new ClientCommand((short) 1005);// 请求奖励列表
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit();
    }

    public static void sendGetBoxGoodsInf() {
        ClientCommand clientCommand = new ClientCommand((short) 1006);// 一键领取所有道具包道具
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit();
    }

    /**
     * The body is the role id followed by one byte for the index.
     */
    public static void sendLetterOnClickInf(byte index) {
        ClientCommand cc = new ClientCommand((short) 1009);// 邮件查看内容
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeByte(index);
        cc.submit();
    }

    // 广播消息
    public static void sendChatInf() {
        // Sends only the bare command number, with no fields and not even the role id.
        ClientCommand cc_req_broadInfo = new ClientCommand((short) 1007);
        cc_req_broadInfo.submit();
    }

    // 公告页面协议
    public static void sendNoticeInf(byte index) {
        // The index byte follows the role id, the same layout as sendLetterOnClickInf.
        ClientCommand clientCommand = new ClientCommand((short) 1052);// 公告
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.writeByte(index);
        clientCommand.submit();
    }

    // 发送离线消息
    public static void sendOfflineInf(Context activity) {
        ClientCommand clientCommand = new ClientCommand((short) 1004);
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit(activity, true);
    }

    public static void sendRequestFunctionGuideList(Context activity) {
        ClientCommand clientCommand = new ClientCommand((short) 11100);
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.submit(activity, true);
    }

    /**
     * Same layout as sendRequestFunctionGuideList plus one trailing guide byte, under a different
     * command number.
     */
    public static void sendRequestSingleFunctionGuide(Context activity, byte guideNO) {
        ClientCommand clientCommand = new ClientCommand((short) 11101);
        clientCommand.writeLong(RoleInf.getInstance().getId());
        clientCommand.writeByte(guideNO);
        clientCommand.submit(activity, true);
    }

    // 寻宝列表
    public static void sendTreasureListRequest(Context activity) {
        ClientCommand clientCommand = new ClientCommand((short) 5000);// 寻宝列表
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        // Both counters go out as fixed zeros, a short and then an int, whatever the caller wants.
        clientCommand.writeShort((short) 0); // 篇数
        clientCommand.writeInt(0); // 页数
        clientCommand.submit(activity, true);
    }

    // 点击探险消息
    public static void sendExcuteTaskInf(Context activity, TreasureExecuteInf task) {
        ClientCommand clientCommand = new ClientCommand((short) 5001); // 寻宝探险
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        // Section and order come from the task, both as shorts, so the task must not be null.
        clientCommand.writeShort(task.getSection());
        clientCommand.writeShort(task.getOrder());
        clientCommand.submit(activity, true);
    }

    //  提交宝石
    public static void sendExchangeInf(Context activity, short section, short order) {
        ClientCommand clientCommand = new ClientCommand((short) 5004); // 寻宝提交宝石
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        clientCommand.writeShort(section);
        clientCommand.writeShort(order);
        clientCommand.submit();
    }

    /**
     * Overloads the no-argument sendBoxInf, but it sends a different command number and adds
     * section and order.
     */
    public static void sendBoxInf(Context activity, short section, short order) {
        ClientCommand clientCommand = new ClientCommand((short) 5008); // 查询宝箱
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        clientCommand.writeShort(section);
        clientCommand.writeShort(order);
        clientCommand.submit(activity, true);
    }

    /**
     * Same layout as sendBoxInf(Context, short, short), with one event byte appended.
     */
    public static void sendPkInf(Context activity, short section, short order, byte event) {
        ClientCommand clientCommand = new ClientCommand((short) 5003);
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        clientCommand.writeShort(section);
        clientCommand.writeShort(order);
        clientCommand.writeByte(event);
        clientCommand.submit(activity, true);
    }

    // 寻宝pk流程:pokurong能量彩蛋2(先请求) --5006
    public static void sendlimiteInf(Context content, short section, short order) {
        // Carries section and order like the box query, under its own command number, and submits
        // with the context.
        ClientCommand cc = new ClientCommand((short) 5006);
        RoleInf roleInf = RoleInf.getInstance();
        cc.writeLong(roleInf.getId());
        cc.writeShort(section);
        cc.writeShort(order);
        cc.submit(content, true);
    }

    /**
     * Uses the layout of sendExcuteTaskInf and appends the task's limite code as a string and
     * limite id as a long, so both must be filled in on the task.
     */
    public static void sendLimiteExecuteInf(Context activity, TreasureExecuteInf task) {
        ClientCommand clientCommand = new ClientCommand((short) 5007);
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        clientCommand.writeShort(task.getSection());
        clientCommand.writeShort(task.getOrder());
        clientCommand.writeString(task.getLimiteCode());
        clientCommand.writeLong(task.getLimiteId());
        clientCommand.submit(activity, true);
    }

    // 点开宝箱打开消息
    public static void sendBoxExecuteInf(TreasureExecuteInf treasureExecuteInf) {
        ClientCommand clientCommand = new ClientCommand((short) 5009);
        RoleInf roleInf = RoleInf.getInstance();
        clientCommand.writeLong(roleInf.getId());
        clientCommand.writeShort(treasureExecuteInf.getSection());
        clientCommand.writeShort(treasureExecuteInf.getOrder());
        // The gem fields come from the TaskGem singleton, not from the argument: event code, gem
        // count, then the id of the first gem goods entry only. That list must hold at least one
        // entry.
        clientCommand.writeString(TaskGem.getInstance().getEventCode());
        clientCommand.writeShort(TaskGem.getInstance().getGemCount());
        clientCommand.writeLong(TaskGem.getInstance().getGemGoods().get(0).getGemId());
        clientCommand.submit();
    }

    // 点击领奖消息
    public static void sendAwardInf(short section, short order) {
        // Same body as sendExchangeInf (role id, section, order) under another command number, and
        // both use the no-argument submit().
        ClientCommand cc = new ClientCommand((short) 5002);
        RoleInf roleInf = RoleInf.getInstance();
        cc.writeLong(roleInf.getId());
        cc.writeShort(section);
        cc.writeShort(order);
        cc.submit();
    }

    // 发送GM中心我要说和玩家留言是否有新消息协议
    public static void sendRequestGMNewMessage() {
        // Unlike the others, this command is built with an explicit address string as well as its
        // number.
        ClientCommand cc = new ClientCommand("http://game.example:8080/Dragon_Server_Manager/GeneralUcServerApi",
                (short) 8823);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit();
    }

    public static void sendNumInf() {
        ClientCommand cc = new ClientCommand((short) 3040);
        // The role id is written twice, so the body is two identical longs.
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit();
    }

    // 发送冷却时间
    public static void sendCdListInf() {
        DragonLog.e("", "send cd list message success!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        ClientCommand cc = new ClientCommand((short) 1410);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit();
    }

}
