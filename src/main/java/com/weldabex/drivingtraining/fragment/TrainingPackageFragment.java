/*
 * Shows a driving school's course packages in a list and lets the student open a package's details
 * or apply for one. Once the host activity exists, the school id from its intent and the stored
 * user id are read, then the course list is fetched and parsed into beans for the adapter. The
 * adapter calls back onClickApply, which checks the login flag and identity card in shared
 * preferences and then sends the user to login, to the profile screen, or into an order-create
 * request. A successful order response opens the confirmation screen. studentId is read again in
 * onResume, so a login done on another screen is used by the next apply.
 */
package com.weldabex.drivingtraining.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TrivingPackageAdapter;
import com.weldabex.drivingtraining.adapter.TrivingPackageAdapter.OnClickApplyListener;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.bean.TrivingPackageBean;
import com.weldabex.drivingtraining.ui.ApplyFormConfirm;
import com.weldabex.drivingtraining.ui.LearnCarGuideActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.PersonInformationActivity;
import com.weldabex.drivingtraining.ui.TrainingPackageDetailsActivity;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 培训套餐
 *
 */
public class TrainingPackageFragment extends BaseFragment implements OnItemClickListener,OnClickListener,OnClickApplyListener {

    private ListView listView;
    private List<TrivingPackageBean> list;
    private TrivingPackageAdapter adapter;
    private TextView tv;
    private int schoolId;
    /**
     * Static, so one value is shared by every instance of this fragment; it is set in initData and
     * again in onResume from the stored user info.
     */
    private static String studentId;
    /**
     * Sent as the orderType query parameter of the order-create URL; nothing in this class changes
     * it from 1.
     */
    private int orderType = 1;
    /**
     * Rebuilt on each successful order response; formBean keeps the last bean built in that loop.
     */
    private List<ApplyFormPayBean> formList;
    private ApplyFormPayBean formBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_package,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first: the request sends schoolId, and the success callback appends to
        // list, which is still null until initData creates it.
        initData();
        getClassList();
    }
    //初始化数据
    private void initData(){
        // Falls back to 0 when the launching intent has no "id" extra, and that 0 is then sent as
        // the query id.
        schoolId = getActivity().getIntent().getIntExtra("id",0);
        studentId = Utils.getUserId(getActivity(),"USER_INFO");
        list = new ArrayList<>();
    }
    //初始化控件
    public void initView(View view){
        listView = (ListView) view.findViewById(R.id.lv_triving_package);
        listView.setOnItemClickListener(this);
        tv = (TextView) view.findViewById(R.id.tv_triving_package_sub);
        String notice="注：本地学员可能存在价格差异，详情请咨询工作人员，详见《学习指南》。";
        SpannableString ss=new SpannableString(notice);
        // Offsets 28 to 32 (end exclusive) are the four characters 学习指南 inside the brackets, so
        // only the guide title is coloured orange.
        ss.setSpan(new ForegroundColorSpan(Color.rgb(248, 157,0)), 28, 32,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        tv.setOnClickListener(this);
    }
    //获取套餐列表数据
    public void getClassList(){
        // The loading dialog opened here is dismissed in the failure path, after a successful
        // parse, and in the JSON error path, each only while the fragment is still attached.
        LoadingFragment.showLodingDialog(getActivity().getSupportFragmentManager(),getResources());
        HttpUtils http = new HttpUtils();
        // An expiry of 0 keeps the GET from being answered with a cached response, so each call
        // reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id",String.valueOf(schoolId));
        http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/DrivingTrainingReservation/api/v1/school/courses", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // The callback can arrive after the fragment has detached, when getActivity()
                // returns null; the dialog and toast are skipped then.
                if (getActivity() != null){
                    LoadingFragment.dismiss(getActivity().getSupportFragmentManager());
                    Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // A missing "data" array throws here and lands in the catch, which only
                    // dismisses the dialog and leaves the list without an adapter.
                    JSONArray array = json.getJSONArray("data");
                    for (int i = 0;i < array.length();i++){
                        JSONObject obj = (JSONObject) array.get(i);
                        // name is read with getString, so one course without a name aborts the
                        // whole parse; the opt reads fall back to 0, an empty string or NaN
                        // instead.
                        String name = obj.getString("name");
                        int id = obj.optInt("id");
                        int classHour2 = obj.optInt("classHour2");
                        int classHour3 = obj.optInt("classHour3");
                        double price = obj.optDouble("price");
                        int people = obj.optInt("people");
                        String type = obj.optString("type");
                        String drivingLicenceLevelName = obj.optString("drivingLicenceLevelName");
                        String period = obj.optString("courseTimesString");
                        String schoolTrainSiteName = obj.optString("schoolTrainSiteName");
                        String carBrand = obj.optString("carBrandName");
                        String courseDesc = obj.optString("courseDesc");

                        // Price goes through String.valueOf(double): a price of 2980 becomes
                        // "2980.0", and a missing price becomes "NaN".
                        TrivingPackageBean bean = new TrivingPackageBean(id,type,String.valueOf(price),
                                name,drivingLicenceLevelName,classHour2,classHour3,people,period,
                                schoolTrainSiteName,carBrand,courseDesc);

                        // Beans are appended without clearing, which relies on initData creating a
                        // fresh list before each fetch.
                        list.add(bean);
                    }
                    // A new adapter is built on every successful load and registered as the apply
                    // listener, so apply taps inside rows reach onClickApply.
                    adapter = new TrivingPackageAdapter(list,getActivity());
                    adapter.setClickApplyListener(TrainingPackageFragment.this);
                    listView.setAdapter(adapter);
                    if (getActivity()!= null){
                        LoadingFragment.dismiss(getActivity().getSupportFragmentManager());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null){
                        LoadingFragment.dismiss(getActivity().getSupportFragmentManager());
                    }
                }
            }
        });
    }
    //item点击事件  跳转到套餐详情
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes list directly because this ListView has no header view.
        int classId = list.get(position).getId();
        Intent intent = new Intent(getActivity(),TrainingPackageDetailsActivity.class);
        intent.putExtra("id",classId);
        startActivity(intent);
    }
    /**
     * 弹出登录提示对话框
     */
    public void isLogin(final Context context){
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle("登陆");
        dialog.setMessage("登陆之后才可以创建订单哦");
        dialog.setPositiveButtonText("登陆");
        dialog.setPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,LoginActivity.class);
                startActivity(intent);
            }
        });
        dialog.setCancleButtonText("再看看");
        dialog.setCancleClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCloseButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    //学车指南点击事件
    @Override
    public void onClick(View view) {
        // Only the notice TextView registers this listener, so other ids fall through the switch.
        switch (view.getId()){
            case R.id.tv_triving_package_sub:
                Intent intent = new Intent(getActivity(),LearnCarGuideActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClickApply(int id,Context context) {
        // Reads the same "USER_INFO" preferences file whose name is passed to Utils.getUserId for
        // studentId.
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean("isLogin",false);
        if (isLogin){
            String idCard=sharedPreferences.getString("idCard","");
            // An empty string or the literal text "null" counts as a missing identity card number;
            // "" is also the default when the key is absent.
            if ("".equals(idCard)||"null".equals(idCard)||idCard==null){
                // context is dereferenced above, so this check only matters for code added later
                // in this branch.
                if (context != null){
                    ToastUtil.showToast(context,"请在个人中心中完善个人信息");
                    Intent intent=new Intent(context, PersonInformationActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("tag", 2);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }else {
                // With studentId "15" and course id 7, the URL ends
                // "?studentId=15&objectId=7&orderType=1".
                String url = "http://203.0.113.1/DrivingTrainingReservation/api/v1/order/create" + "?studentId=" + studentId + "&objectId=" + id + "&orderType=" + orderType;
                createOrderRequest(url, context);
            }
        }else{
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isBack",true);
            context.startActivity(intent);
            // The open animation is applied only while the fragment is attached to an activity.
            if (getActivity() != null){
                getActivity().overridePendingTransition(R.anim.activity_open,0);
            }
        }
    }
    public void createOrderRequest(String url, final Context context){
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        // Unlike the course fetch, no loading dialog is shown while the order is created.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (getActivity() != null){
                    ToastUtil.showToast(getActivity(),"网络错误");
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseBody = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(responseBody);
                    String code = object.optString("resCode");
                    // Only resCode "0" is treated as success; any other code shows resMsg through
                    // getString, which throws if the message is absent.
                    if (code.equals("0")){
                        formList=new ArrayList<ApplyFormPayBean>();
                        JSONObject obj=object.getJSONObject("repBody");
                        String schoolName =obj.getString("schoolName");
                        // This local studentId hides the static field, so the id put into the
                        // beans comes from the server response.
                        int studentId=obj.getInt("studentId");
                        String orderId=obj.getString("orderId");
                        String totalPrice=obj.getString("totalPrice");
                        JSONArray array=obj.getJSONArray("orderSubs");
                        for(int i=0;i<array.length();i++){
                            JSONObject orderObj=(JSONObject) array.get(i);
                            String classHour2 = orderObj.optString("classHour2");
                            String classHour3 = orderObj.getString("classHour3");
                            String drivingLicenceLevel = orderObj.optString("drivingLicenceLevel");
                            String trainAddress = orderObj.getString("trainAddress");
                            String price = orderObj.optString("price");
                            String status = orderObj.optString("status");
                            String courseId = orderObj.optString("courseId");
                            String orderSubId = orderObj.optString("orderSubId");
                            String cTime =orderObj.optString("cTime");
                            String courseName =orderObj.optString("courseName");
                            String courseType =orderObj.optString("courseType");
                            // This local orderType also hides the field and is taken from each
                            // sub-order.
                            String orderType =orderObj.optString("orderType");
                            String courseTimes =orderObj.optString("courseTimes");
                            int coursePeople =orderObj.optInt("coursePeople");
                            // Each sub-order gets its own bean carrying copies of the order-level
                            // school, student, order id and total price.
                            formBean = new ApplyFormPayBean();
                            formBean.setSchoolName(schoolName);
                            formBean.setStudentId(studentId);
                            formBean.setOrderId(orderId);
                            formBean.setTotalPrice(totalPrice);
                            formBean.setClassHour2(classHour2);
                            formBean.setClassHour3(classHour3);
                            formBean.setDrivingLicenceLevel(drivingLicenceLevel);
                            formBean.setTrainAddress(trainAddress);
                            formBean.setPrice(price);
                            formBean.setOrderType(orderType);
                            formBean.setStatus(status);
                            formBean.setCourseId(courseId);
                            formBean.setOrderSubId(orderSubId);
                            formBean.setcTime(cTime);
                            formBean.setCourseName(courseName);
                            formBean.setCourseTime(courseTimes);
                            formBean.setCourseType(courseType);
                            formBean.setCoursePeople(coursePeople);
                            formList.add(formBean);
                        }
                        String msg = object.optString("resMsg");
                        ToastUtil.showToast(context, msg);
                        Intent intent = new Intent(context,ApplyFormConfirm.class);
                        // Only formBean, the bean from the last loop pass, is passed under
                        // "fromBean"; formList is filled but not sent here.
                        intent.putExtra("fromBean",formBean);
                        context.startActivity(intent);
                    }else{
                        String msg = object.getString("resMsg");
                        ToastUtil.showToast(context, msg);
                    }
                } catch (JSONException e) {
                    // Parse errors in the order response are only printed; the user sees no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a user id stored after the fragment was first shown, for example after
        // returning from LoginActivity.
        studentId = Utils.getUserId(getActivity(),"USER_INFO");
    }
}
