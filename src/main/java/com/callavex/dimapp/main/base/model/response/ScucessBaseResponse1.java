package com.callavex.dimapp.main.base.model.response;

/**
 * 只关心是否成功的接口的返回类型（影像上传），没有需要读取的数据
 */
public class ScucessBaseResponse1 {
}
