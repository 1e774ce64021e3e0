package com.evtetro.xgjy.request.api;

import com.evtetro.xgjy.bean.BaseBean;
import com.evtetro.xgjy.data.model.User;
import com.evtetro.xgjy.ui.bean.AreaListBean;
import com.evtetro.xgjy.ui.bean.AuthStatusBean;
import com.evtetro.xgjy.ui.bean.ConfirmBean;
import com.evtetro.xgjy.ui.bean.EditBean;
import com.evtetro.xgjy.ui.bean.FeeListBean;
import com.evtetro.xgjy.ui.bean.FinancialBean;
import com.evtetro.xgjy.ui.bean.GuideListBean;
import com.evtetro.xgjy.ui.bean.MsgListBean;
import com.evtetro.xgjy.ui.bean.MyBean;
import com.evtetro.xgjy.ui.bean.OrderListBean;
import com.evtetro.xgjy.ui.bean.PayBean;
import com.evtetro.xgjy.ui.bean.PersonalAuthBean;
import com.evtetro.xgjy.ui.bean.PersonalIntegrityBean;
import com.evtetro.xgjy.ui.bean.QyTaskListBean;
import com.evtetro.xgjy.ui.bean.ReceieptBean;
import com.evtetro.xgjy.ui.bean.TaskCreateBean;
import com.evtetro.xgjy.ui.bean.TaskDetail;
import com.evtetro.xgjy.ui.bean.TaskDetailBean;
import com.evtetro.xgjy.ui.bean.TaskListBean;
import com.evtetro.xgjy.ui.bean.WalletBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DsAPI {

    /**
     * 用户注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param captcha  验证码
     */
    @FormUrlEncoded
    @POST("sign-up")
    Observable<BaseBean> registeredUser(@Field("phone") String phone, @Field("password") String password,
                                        @Field("captcha") String captcha);

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("sign-in")
    Observable<User> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 忘记密码
     *
     * @param phone    手机号码
     * @param password 密码
     * @param captcha  验证码
     */
    @FormUrlEncoded
    @POST("forget-password")
    Observable<BaseBean> forgetPassword(@Field("phone") String phone, @Field("password") String password,
                                        @Field("captcha") String captcha);

    /**
     * 政策协议
     */
    @POST("rules")
    Observable<User> rules();

    /**
     * 短信发送/验证
     *
     * @param phone          手机号
     * @param operationCode: 01 注册 02 忘记密码 03 取现验证
     */
    @FormUrlEncoded
    @POST("sms")
    Observable<BaseBean> sms(@Field("phone") String phone, @Field("operation_code") String operationCode);

    /**
     * 用户个人中心
     *
     * @param uid   用户id
     * @param token 令牌/授权码
     */
    @FormUrlEncoded
    @POST("my")
    Observable<MyBean> my(@Field("uid") int uid, @Field("token") String token);

    /**
     * 个人中心页(资金流水记录)
     *
     * @param uid
     * @param token
     * @param page  页码(值为1) 获取第一页数据,2获取第二页的数据
     */
    @FormUrlEncoded
    @POST("financial")
    Observable<FinancialBean> financial(@Field("uid") int uid, @Field("token") String token, @Field("page") int page);

    /**
     * 任务列表
     *
     * @param code               定向Code（若为猜我所想则传空）
     * @param timeString         最新发布：LAST_CREATE_TIME 即将开始:ASSEMBLY_TIME 推荐:传空
     * @param feeString          1000到4000：[1000,4000] 4000的:[4000,+) 2000的:[2000]
     * @param coordinate         task-detail（详情接口）返回的start_coordinate（坐标）
     * @param distanceString     5公里以内：[0,5] 5-10公里：[5,10] 10公里以外：[10,10000]
     * @param recommendatoryCode 猜我所想则传入该字段的值，否则根据智推测区域传空。若此处为0则随机推荐三个任务
     */
    @FormUrlEncoded
    @POST("task-list")
    Observable<TaskListBean> taskList(@Field("code") String code, @Field("time_string") String timeString,
                                      @Field("fee") String feeString,
                                      @Field("coordinate") String coordinate, @Field("distance_string") String distanceString,
                                      @Field("page") int page, @Field("code_category") int recommendatoryCode);

    /**
     * 钱包信息
     *
     * @param uid   用户id
     * @param token 授权码
     * @param page  页码
     */
    @FormUrlEncoded
    @POST("wallet")
    Observable<WalletBean> wallet(@Field("uid") int uid, @Field("token") String token, @Field("page") int page);

    /**
     * 取现申请
     *
     * @param uid    用户id
     * @param amount 取现金额
     */
    @FormUrlEncoded
    @POST("withdraw")
    Observable<BaseBean> withdraw(@Field("uid") int uid, @Field("token") String token,
                                  @Field("amount") String amount);

    /**
     * 公司认证(打款认证)
     */
    @FormUrlEncoded
    @POST("company-auth")
    Observable<BaseBean> companyAuth(@Field("uid") int uid, @Field("token") String token, @Field("license") String license);

    /**
     * 身份认证
     *
     * @param uid    用户id
     * @param token  令牌/授权码
     * @param idCard 正面Url/反面Url
     */
    @FormUrlEncoded
    @POST("personal-auth")
    Observable<PersonalAuthBean> personalAuth(@Field("uid") int uid, @Field("token") String token, @Field("idcard") String idCard);

    /**
     * 个人诚信保证金缴纳与续缴
     *
     * @param uid           用户id
     * @param token         令牌/授权码
     * @param paymentMethod 支付方法
     */
    @FormUrlEncoded
    @POST("personal-integrity")
    Observable<PersonalIntegrityBean> personalIntegrity(@Field("uid") int uid, @Field("token") String token, @Field("payment_method") String paymentMethod);

    /**
     * 任务详情
     *
     * @param uid
     * @param token
     * @param coordinate 用户经纬度
     * @param taskId     任务id
     */
    @FormUrlEncoded
    @POST("task-detail")
    Observable<TaskDetail> taskDetail(@Field("uid") int uid, @Field("token") String token, @Field("coordinate") String coordinate,
                                      @Field("task_id") int taskId);

    /**
     * 任务申请
     *
     * @param uid
     * @param token
     * @param taskId 任务id
     */
    @FormUrlEncoded
    @POST("task-apply")
    Observable<BaseBean> taskApply(@Field("uid") int uid, @Field("token") String token, @Field("task_id") String taskId);

    /**
     * 订单取消
     *
     * @param uid
     * @param token
     * @param taskId 任务id
     */
    @FormUrlEncoded
    @POST("order-cancel")
    Observable<BaseBean> orderCancel(@Field("uid") int uid, @Field("token") String token, @Field("order_id") int taskId);

    /**
     * 订单列表显示接口
     *
     * @param uid
     * @param token
     * @param status 状态码:(所有任务传9 任务报名传1 任务进行传2 任务结束传3)
     * @param page   页码
     */
    @FormUrlEncoded
    @POST("order")
    Observable<OrderListBean> order(@Field("uid") int uid, @Field("token") String token, @Field("status_code") int status, @Field("page") int page);

    /**
     * 订单详情 打款状态 orderStatus为pay_failed|pay_success
     *
     * @param uid     用户id
     * @param token   令牌
     * @param orderId 任务id
     */
    @FormUrlEncoded
    @POST("order-detail")
    Observable<TaskDetail> orderDetail(@Field("uid") int uid, @Field("token") String token, @Field("order_id") int orderId);

    /**
     * 消息内容
     *
     * @param uid
     * @param token
     */
    @FormUrlEncoded
    @POST("message")
    Observable<MsgListBean> message(@Field("uid") int uid, @Field("token") String token);

    /**
     * 意见反馈
     *
     * @param uid
     * @param token
     * @param content 意见反馈内容
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseBean> feedback(@Field("uid") int uid, @Field("token") String token, @Field("feedback_content") String content);

    /**
     * 个人接单导师制度(正式用户进行查看)
     *
     * @param uid   用户id
     * @param token 令牌
     */
    @FormUrlEncoded
    @POST("guide")
    Observable<GuideListBean> guide(@Field("uid") int uid, @Field("token") String token);

    /**
     * 区域列表
     */
    @POST("area-list")
    Observable<AreaListBean> areaList();

    /**
     * 获取认证状态
     *
     * @param uid
     * @param token
     */
    @FormUrlEncoded
    @POST("auth-status")
    Observable<AuthStatusBean> authStatus(@Field("uid") int uid, @Field("token") String token);

    /**
     * 获取收款账户信息
     *
     * @param uid
     * @param token
     */
    @FormUrlEncoded
    @POST("get-receipt")
    Observable<ReceieptBean> getReceipt(@Field("uid") int uid, @Field("token") String token);

    /**
     * 绑定收款账号
     *
     * @param uid
     * @param token
     * @param user_name    姓名
     * @param receipt_name 账号
     */
    @FormUrlEncoded
    @POST("receipt")
    Observable<BaseBean> receipt(@Field("uid") int uid, @Field("token") String token, @Field("receipt_name") String user_name,
                                 @Field("receipt_account") String receipt_name);

    /**
     * 绑定收款账号
     *
     * @param uid
     * @param token
     * @param user_name    姓名
     * @param receipt_name 账号
     * @param address      地址
     * @param bank_name    开户行名称
     */
    @FormUrlEncoded
    @POST("receipt")
    Observable<BaseBean> receiptBand(@Field("uid") int uid, @Field("token") String token, @Field("receipt_name") String user_name,
                                     @Field("receipt_account") String receipt_name,
                                     @Field("receipt_account_address") String address,
                                     @Field("receipt_account_name") String bank_name);

    /**
     * 费用表(正式用户会员续费)
     *
     * @param uid
     * @param token
     */
    @FormUrlEncoded
    @POST("fee")
    Observable<FeeListBean> fee(@Field("uid") int uid, @Field("token") String token);

    /**
     * 会员续费
     *
     * @param uid
     * @param token
     * @param fid                  费用id
     * @param fee_payment_method:2 (0:微信支付 1:支付宝支付 2:对公打款 3:视频号 4:服务号 5：余额打款)
     */
    @FormUrlEncoded
    @POST("renewal-fee")
    Observable<PayBean> renewalFee(@Field("uid") int uid, @Field("token") String token, @Field("fid") int fid,
                                   @Field("fee_payment_method") String fee_payment_method);

    /**
     * 企业发布任务
     *
     * @param uid
     * @param token
     * @param title               任务名
     * @param local               位置
     * @param local_coordinate    经纬度
     * @param city                省市区
     * @param people_number       人数
     * @param fee                 费用
     * @param start_time          开始时间
     * @param sign_end_time       报名结束时间
     * @param phone_number        手机
     * @param contact_name        联系人
     */
    @FormUrlEncoded
    @POST("task/create")
    Observable<TaskCreateBean> create(@Field("uid") int uid, @Field("token") String token, @Field("title") String title,
                                      @Field("local") String local, @Field("local_coordinate") String local_coordinate,
                                      @Field("city") String city, @Field("people_number") String people_number,
                                      @Field("fee") String fee, @Field("start_time") String start_time,
                                      @Field("sign_end_time") String sign_end_time, @Field("phone_number") String phone_number,
                                      @Field("contact_name") String contact_name);

    /**
     * 企业编辑任务
     *
     * @param uid
     * @param token
     * @param title               任务名
     * @param local               位置
     * @param local_coordinate    经纬度
     * @param city                省市区
     * @param people_number       人数
     * @param fee                 费用
     * @param start_time          开始时间
     * @param sign_end_time       报名结束时间
     * @param phone_number        手机
     * @param task_id             任务ID
     * @param contact_name        联系人
     */
    @FormUrlEncoded
    @POST("task/edit")
    Observable<EditBean> edit(@Field("uid") int uid, @Field("token") String token, @Field("title") String title,
                              @Field("local") String local, @Field("local_coordinate") String local_coordinate,
                              @Field("city") String city, @Field("people_number") String people_number,
                              @Field("fee") String fee, @Field("start_time") String start_time,
                              @Field("sign_end_time") String sign_end_time, @Field("phone_number") String phone_number,
                              @Field("task_id") int task_id,
                              @Field("contact_name") String contact_name);

    /**
     * 企业我的任务列表
     *
     * @param uid
     * @param token
     * @param status 0:草稿 1:待支付 2:报名中 3:待开始 4:进行中 5:待完成 6:已完成
     * @param page   页数
     */
    @FormUrlEncoded
    @POST("task/list")
    Observable<QyTaskListBean> list(@Field("uid") int uid, @Field("token") String token, @Field("status") int status,
                                    @Field("page") int page);

    /**
     * 企业实时数据接口
     *
     * @param uid
     * @param token
     * @param task_id   任务id
     * @param task_content 备选任务内容
     */
    @FormUrlEncoded
    @POST("task/content")
    Observable<BaseBean> content(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id,
                                 @Field("task_content") String task_content);

    /**
     * 企业我的任务发布接口
     *
     * @param uid
     * @param token
     * @param task_id 任务id
     * @param escrow_amount_payment_method: 查询费用表-支付方式
     */
    @FormUrlEncoded
    @POST("task/publish")
    Observable<PayBean> publish(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id,
                                @Field("escrow_amount_payment_method") String escrow_amount_payment_method);

    /**
     * 企业 删除我的任务
     *
     * @param uid
     * @param token
     * @param task_id 任务id
     */
    @FormUrlEncoded
    @POST("task/del")
    Observable<BaseBean> del(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id);

    /**
     * 企业 我的任务详情(订单数、托管金额、报名人员)
     *
     * @param uid
     * @param token
     * @param task_id 任务id
     */
    @FormUrlEncoded
    @POST("task/detail")
    Observable<TaskDetailBean> detail(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id);

    //完成任务
    @FormUrlEncoded
    @POST("task/confirm-complete")
    Observable<BaseBean> confirmComplete(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id);

    //确认报名
    @FormUrlEncoded
    @POST("task/confirm-arrival")
    Observable<ConfirmBean> confirmArrival(@Field("uid") int uid, @Field("token") String token, @Field("apply_id") int apply_id);

    //发票
    @FormUrlEncoded
    @POST("invoice")
    Observable<BaseBean> invoice(@Field("uid") int uid, @Field("token") String token, @Field("invoice_amount") String invoice_amount,
                                 @Field("invoice_header") String invoice_header, @Field("invoice_tax_number") String invoice_tax_number,
                                 @Field("email") String email);

    /**
     * 投诉
     *
     * @param uid               用户id
     * @param token             令牌
     * @param type              投诉类别 1:报名签到 2:工作时间 3:打款进度(无 4:工作内容/任务要求 5接待人员 6:标志物
     * @param task_id           任务id
     * @param complaint_content 投诉内容
     */
    @FormUrlEncoded
    @POST("complaint")
    Observable<BaseBean> complaint(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id,
                                   @Field("complaint_content") String complaint_content, @Field("type") int type);

    /**
     * 投诉
     *
     * @param uid               用户id
     * @param token             令牌
     * @param type              投诉类别 1:报名签到 2:工作时间 3:打款进度(无 4:工作内容/任务要求 5接待人员 6:标志物
     * @param task_id           任务id
     * @param complaint_content 投诉内容
     * @param apply_id          申请id
     */
    @FormUrlEncoded
    @POST("complaint")
    Observable<BaseBean> complaint(@Field("uid") int uid, @Field("token") String token, @Field("task_id") int task_id,
                                   @Field("complaint_content") String complaint_content, @Field("apply_id") int apply_id,
                                   @Field("type") int type);

    /**
     * 头像认证
     *
     * @param uid          用户id
     * @param token        令牌
     * @param avatar       头像url
     * @param image_format 图片类型 6：正方形 16：竖图
     */
    @FormUrlEncoded
    @POST("avatar")
    Observable<BaseBean> avatar(@Field("uid") int uid, @Field("token") String token, @Field("avatar") String avatar,
                                @Field("image_format") String image_format);

}
