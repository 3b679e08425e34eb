/*
 * Fetches a vehicle's GPS record by serial number and password through RestClient's Retrofit API.
 * It hands the result to a VehicleCallback. The request is asynchronous, so loadVehicleGps returns
 * before the callback runs.
 */
package com.mirelix.yadeatj_andriod.utils;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.RestBackBean.Vehicle;
import com.mirelix.yadeatj_andriod.RestRequest.ListVehicleIdRequest;
import com.mirelix.yadeatj_andriod.http.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VehicleGpsLoader {

	public interface VehicleCallback {
		void onVehicleLoaded(Vehicle vehicle);
	}



	/**
	 * The callback is called exactly once: with the vehicle when errorCode is "0", and with null for
	 * any other code or a network failure.
	 */
	public static void loadVehicleGps(String sn, String snpassword, final VehicleCallback callback) {

		ListVehicleIdRequest listVehicleIdRequest = new ListVehicleIdRequest();
		listVehicleIdRequest.sn = sn;
		// sncpy is sent as 1 on every request; only sn and snpassword come from the caller.
		listVehicleIdRequest.sncpy = 1;
		listVehicleIdRequest.snpassword = snpassword;

		RestClient.getApi().getVehicleGpsInfo(listVehicleIdRequest,
				new Callback<BaseResponse>() {
					@Override
					public void success(BaseResponse baseResponse, Response response) {
						// 返回码为 "0" 表示成功
						if (baseResponse.errorCode.equals("0")) {
							// data arrives without a type, so it is serialized back to JSON and
							// parsed as a Vehicle. The serialize-nulls Gson keeps null fields
							// through that round trip.
							String json = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
							Vehicle vehicle = RestClient.getGsonSerializeNulls().fromJson(json, Vehicle.class);
							callback.onVehicleLoaded(vehicle);
						} else {
							callback.onVehicleLoaded(null);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// Network and conversion errors also give null, so the callback cannot
						// tell them apart from a non-zero code.
						callback.onVehicleLoaded(null);
					}
				});
	}
}
