/*
 * A single-constant enum acts as a shared holder for one Toast that uses a custom layout. init()
 * must run first to inflate the layout and create the Toast. Until then, both show overloads do
 * nothing. Each call reuses that same Toast, replacing its text and duration.
 */
package com.evtetro.xgjy.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetro.xgjy.R;

/** 
* 自定义布局样式的Toast
*/ 
public  enum ToastMgr {
	builder;
    private TextView tv;
    private View view;
    private Toast toast;

    public void init(Context context){
        //定义布局文件，该布局文件中包含一个TextView 
        view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        tv = view.findViewById(R.id.toast_textview);
        //将view都入到toast中显示出来 
        toast = new Toast(context);
        toast.setView(view);
    }

    
    public void show(CharSequence message){
        //内容为空或尚未初始化时不显示
        if(!TextUtils.isEmpty(message) && tv!=null){ 
            tv.setText(message); 
            toast.setDuration(Toast.LENGTH_SHORT); 
            toast.show(); 
        } 
    }
    public void show(CharSequence message,int length){
        //内容为空或尚未初始化时不显示
        if(message.length()==0 || tv==null){ 
           return;
        } else{
        	
            tv.setText(message); 
            toast.setDuration(length); 
            toast.show();
        }
	}
 }
