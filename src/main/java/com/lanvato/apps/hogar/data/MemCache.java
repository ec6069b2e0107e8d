/*
 * Sits between screens and the network, disk and login-SDK sources: each public method takes a
 * ModelListener, calls ApiCalls, DiskCache or the TresOllosManager SDK, and reports either the
 * result or an error string built by Utils. Services, sensors, schedules and the scenario wizard
 * are kept in TTL wrappers and returned from memory while isValid holds; services also go through
 * a disk copy before the network. Hub-scoped requests pass mSelectedHub, which is set from the
 * first hub id of the selected service. The locale is read from disk when the object is built and
 * copied into ApiCalls; changing it or clearing the cache drops the TTL data and sets
 * HomeFragment.reloadData.
 */
package com.lanvato.apps.hogar.data;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.github.pwittchen.prefser.library.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginRequest;
import com.melrotra.apps.tresollos.sdk.api.model.FrontalWSLoginResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServicesCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiCalls;
import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.FullConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.ImageGenerator;
import com.lanvato.apps.hogar.data.datasources.net.MyConnectionListener;
import com.lanvato.apps.hogar.data.datasources.net.MyConnectionListenerDual;
import com.lanvato.apps.hogar.data.datasources.net.ServiceGenerator;
import com.lanvato.apps.hogar.data.datasources.net.media.VideoServiceGenerator;
import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.domain.model.EnableAddressVO;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.domain.model.HubStatusVO;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.domain.model.NewAddressVO;
import com.lanvato.apps.hogar.domain.model.OperationParameterVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.domain.model.TagsRulesVO;
import com.lanvato.apps.hogar.domain.model.TemplatesVO;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Usually reached through getInstance, but the constructor is public, and each instance built
 * directly has its own caches and selected hub.
 */
public class MemCache {

  private static final String TAG = "MemCache";
  private static MemCache instance;

  /**
   * Holds the long default of 0 until getSelectedService or setSelectedService runs. Both take the
   * first entry of the service's hub id list.
   */
  public long mSelectedHub;

  /**
   * Each cache starts as an empty list, or null for the wizard, inside a TTL. The getters check
   * isValid before serving from these fields. The clear methods swap in new TTL objects and leave
   * the old lists as they were.
   */
  private TTL<List<List<ModeScheduleVO>>> schedule = new TTL<>(new ArrayList<>());
  private TTL<List<SensorVO>> mSensors = new TTL<>(new ArrayList<>());
  private TTL<WizardVO> mAssistent= new TTL<>(null);
  private TTL<List<MobileApiService>> mServices = new TTL<>(new ArrayList<>());
  /**
   * Filled by getSensorsRulesByScenario after each successful call, and a later result for the
   * same scenario id replaces the earlier entry.
   */
  private HashMap<String, TTL<HubScenarioSensorsRulesVO>> mSensorsRulesMap = new HashMap<>();//key = scenario id

  private String locale;
  private Context mContext;

  /**
   * The stored locale is copied into ApiCalls here, so requests made by this instance use the
   * saved language from the first call on.
   */
  public MemCache(Context context) {
    locale = DiskCache.getLocale(context);
    com.lanvato.apps.hogar.data.datasources.net.ApiCalls.setLocale(locale);
    mContext = context;
  }

  /**
   * The instance is created on first use and never reset, so the Context from that first call is
   * kept, and the contexts passed on later calls are ignored.
   */
  public static MemCache getInstance(Context context){
    if(instance==null){
      instance = new MemCache(context);
    }
    return instance;
  }

  public HubStatusVO getHubStatusVO() {
    return null;
  }

  public String getLocale() {
    return locale;
  }

  /**
   * clearCache runs first and resets the locale to "es". The next line then overwrites it with the
   * new value. The new locale is written to ApiCalls and to disk only after the cached data has
   * been dropped.
   */
  public void setLocale(String locale) {
    clearCache();
    this.locale = locale;
    com.lanvato.apps.hogar.data.datasources.net.ApiCalls.setLocale(locale);
    DiskCache.putLocale(locale, mContext);
  }

  /**
   * Used only by setLocale and clearCacheAndDisco, and both of them set a real locale right after
   * it runs.
   */
  private void clearCache() {
    locale = "es";
    clearCacheData();
    HomeFragment.reloadData = true;
  }

  /**
   * Only the four TTL fields are replaced. mSelectedHub, the locale, the scenario rules map and
   * disk are left as they are, and unlike clearCache this does not set the HomeFragment reload
   * flag.
   */
  public void clearCacheData() {
    mAssistent = new TTL<>(null);
    mServices = new TTL<>(new ArrayList<>());
    schedule = new TTL<>(new ArrayList<>());
    mSensors = new TTL<>(new ArrayList<>());
  }

  /**
   * Unlike clearCacheData, this also sets HomeFragment.reloadData, so the home screen knows to
   * fetch sensors again.
   */
  public void clearSensors() {
    HomeFragment.reloadData = true;
    mSensors = new TTL<>(new ArrayList<>());
  }

  public void clearCacheAndDisco() {
    // The TOKEN_FCM preference is read before the disk wipe and written back after it, so it is
    // the one default-preferences value known to survive the wipe.
    String time = PreferenceManager.getDefaultSharedPreferences(mContext).getString("TOKEN_FCM", "");
    // The locale is saved before clearCache resets it to "es", so the user's language can be put
    // back after the wipe.
    String lang = getLocale();
    clearCache();
    DiskCache.clear(mContext);
    PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("TOKEN_FCM", time).apply();
    // This restores the saved locale in memory, in ApiCalls and on disk after DiskCache.clear. It
    // calls clearCache a second time, which only swaps in empty TTLs again.
    setLocale(lang);
    // Clearing the three generators after the disk wipe means later requests do not reuse anything
    // those generators were holding from before the wipe.
    ServiceGenerator.clear();
    ImageGenerator.clear();
    VideoServiceGenerator.clear();
  }

  /**
   * The update methods in the Schedules section never touch this cache. Calling this is what makes
   * the next getSchedules go to the network.
   */
  public void removeCacheSchedule() {
    schedule = new TTL<>(new ArrayList<>());
  }

  // Mqtt

  public void getCredentialsMqtt(String uuid, final ModelListener<CredentialsMqttVO> listener) {
    // Not scoped to a hub: the request uses only the given uuid, and the result is passed through
    // without caching.
    ApiCalls.getCredentialsMqtt(uuid, new MyConnectionListener<CredentialsMqttVO>(listener) {
      @Override
      public void onSuccess(CredentialsMqttVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  /**
   * The SDK callback uses the context parameter for toggleUserConfiguration, while the stored
   * configuration is read and written through mContext.
   */
  public void obtainToken(Context context, FrontalWSLoginRequest request, final ModelListener<FrontalWSLoginResponse> listener) {
    TresOllosManager.sharedInstance().obtainToken(request, context, new Callback<FrontalWSLoginResponse>() {
      @Override
      public void onResponse(Call<FrontalWSLoginResponse> call, Response<FrontalWSLoginResponse> response) {
        // A session token is stored only on an HTTP success. For a non-success response the
        // listener gets an error built from the HTTP status code, after a log line is written.
        if (response.isSuccessful()) {
          // The user configuration is switched on before the token is stored, and both steps
          // happen before the listener is told of success.
          TresOllosManager.sharedInstance().toggleUserConfiguration(true, context);
          TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
          // With no saved configuration, a fresh one is created, so the token is stored even on a
          // first login.
          if (configurationData == null) {
            configurationData = new TresOllosConfigurationData();
          }
          configurationData.setSessionToken(response.body().getToken());
          ConfigurationManager.sharedInstance(mContext).setConfigurationData(configurationData);
          listener.onSuccess(response.body());
        } else {
          Log.d(TAG, "onResponse: " + "Not isSuccessful");
          listener.onError(Utils.errorCodeToString(response.code()));
        }
      }

      @Override
      public void onFailure(Call<FrontalWSLoginResponse> call, Throwable t) {
        // Transport failures report the Throwable's message directly, with no Utils mapping.
        listener.onError(t.getMessage());
      }
    });
  }

  // Services

  public void getServices(final ModelListener<List<MobileApiService>> listener) {
    // A valid memory copy is answered at once, with no disk or network access.
    if (mServices.isValid()) {
      listener.onSuccess(mServices.getData());
    } else {
      // The disk copy is stored as a whole TTL, so its isAlive state can be checked after it is
      // read back.
      DiskCache.getList("services_v2", new TypeToken<TTL<List<MobileApiService>>>() {
          },
        new DiskCache.DiskListListener<MobileApiService>() {
          @Override
          public void onDiskResponse(TTL<List<MobileApiService>> data) {
            // A non-empty disk list is put back into memory and delivered at once, even if it has
            // expired. The check below decides whether a network refresh also runs.
            if (data.getData() != null && !data.getData().isEmpty()) {
              mServices = data;
              listener.onSuccess(data.getData());
            }
            // A network refresh runs when disk had no non-empty list or its TTL has passed. The listener
            // hears from the network only when disk had no non-empty list. A stale list that was
            // already delivered is just replaced in memory and on disk for later calls.
            if (data.getData() == null || data.getData().isEmpty() || !data.isAlive()) {
              TresOllosManager.sharedInstance().getServices(mContext, new TresOllosServicesCallback() {
                @Override
                public void onGetServicesSuccess(List<MobileApiService> serviceList) {

                  // An empty list from the SDK is ignored. Memory and disk keep what they had, and
                  // if disk was also empty the listener gets no callback at all.
                  if (!serviceList.isEmpty()) {
                    if (data.getData() == null || data.getData().isEmpty()) {
                      listener.onSuccess(serviceList);
                    }
                    // Unlike the other caches here, this TTL is built with an explicit 3600000L
                    // second argument. The same TTL is written to disk, so later disk reads can
                    // check it with isAlive.
                    mServices = new TTL<>(serviceList, 3600000L);
                    DiskCache.putList("services_v2",
                      mServices, new TypeToken<TTL<List<MobileApiService>>>() {
                      }, mContext);
                  }
                }

                @Override
                public void onGetServicesError(TresOllosError tresOllosError) {
                  // SDK errors and failures are both reported through the same fixed code. The
                  // details in the TresOllosError are not passed on.
                  listener.onError(Utils.errorCodeToString(123));
                }

                @Override
                public void onGetServicesFailure(TresOllosError tresOllosError) {
                  listener.onError(Utils.errorCodeToString(123));
                }
              });
            }
          }
        }, mContext);
    }
  }


  /**
   * Reads only the disk copy. A missing entry is reported as an error and does not trigger any
   * network request.
   */
  public void getSelectedService(final ModelListener<MobileApiService> listener) {
    DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
      @Override
      public void onDiskResponse(MobileApiService data) {
        if (data == null) {
          listener.onError(Utils.errorNotInDisk());
        } else {
          // Loading a saved service also makes it current: its first hub id becomes mSelectedHub,
          // and the SDK configuration is updated before the listener is called. The service must
          // have at least one hub id for get(0) to succeed.
          mSelectedHub = Long.valueOf(data.getHubIds().get(0));
          saveSelectedService(data);
          listener.onSuccess(data);
        }
      }
    }, mContext);
  }

  /**
   * Writes disk first, then mSelectedHub, then the SDK configuration, so a later
   * getSelectedService returns the same service.
   */
  public void setSelectedService(MobileApiService service) {
    DiskCache.putUserData("serviceSelected_v2", service, new TypeToken<MobileApiService>() {
    }, mContext);
    mSelectedHub = Long.valueOf(service.getHubIds().get(0));
    saveSelectedService(service);
  }

  /**
   * Copies the first hub id and the service id into the SDK's stored configuration.
   */
  private void saveSelectedService(MobileApiService service) {
    TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
    // The two ids are set only when a configuration already exists. setConfigurationData is called
    // whatever the result of this check.
    if (configurationData != null) {
      configurationData.setHubId(service.getHubIds().get(0));
      configurationData.setServiceId(service.getId());
    }
    ConfigurationManager.sharedInstance(mContext).setConfigurationData(configurationData);
  }

  // Sensors

  public void getSensorsRulesByScenario(final String idScenario, final ModelListener<HubScenarioSensorsRulesVO> listener) {
    // The listener is called before the result is stored in mSensorsRulesMap, so the map entry is
    // not yet there while the listener runs.
    ApiCalls.getSensorsRulesByScenario(mSelectedHub, idScenario, new MyConnectionListener<HubScenarioSensorsRulesVO>(listener) {
      @Override
      public void onSuccess(HubScenarioSensorsRulesVO output) {
        listener.onSuccess(output);
        mSensorsRulesMap.put(idScenario, new TTL<>(output));
      }
    }, mContext);
  }

  public void getCameras(final ModelListener<List<CameraVO>> listener) {
    // Cameras are not cached, so each call makes a request to the hub.
    ApiCalls.getCameras(mSelectedHub,
      new MyConnectionListener<List<CameraVO>>(listener) {
        @Override
        public void onSuccess(final List<CameraVO> output) {
          listener.onSuccess(output);
        }
      }, mContext);
  }

  public void getSensors(boolean isCache, final ModelListener<List<SensorVO>> listener) {
    // Passing isCache as false always makes a network request, even when the memory copy is still
    // valid.
    if (isCache && mSensors.isValid()) {
      listener.onSuccess(mSensors.getData());
    } else {
      ApiCalls.getSensors(mSelectedHub,
        new MyConnectionListener<List<SensorVO>>(listener) {
          @Override
          public void onSuccess(final List<SensorVO> output) {
            // The listener gets the list before it is cached. A failed request leaves the earlier
            // cache in place, and error callbacks go to MyConnectionListener, which also receives
            // the listener.
            listener.onSuccess(output);
            mSensors = new TTL<>(output);
          }
        }, mContext);
    }
  }

  public void getSensorTemplates(final ModelListener<Map<String, SensorTemplateVO>> listener) {
    // Templates are cached only on disk, with no TTL. Once stored, they are served from disk on
    // every later call, with no network request.
    DiskCache.getData("templates_v2", TemplatesVO.class, new DiskCache.DiskUserDataListener<TemplatesVO>() {
      @Override
      public void onDiskResponse(TemplatesVO data) {
        // The disk copy wraps the map, and getResponse hands the listener the same map type that
        // the network branch gives.
        if (data != null) {
          listener.onSuccess(data.getResponse());
        } else {
          ApiCalls.getSensorTemplates(new MyConnectionListener<Map<String, SensorTemplateVO>>(listener) {
            @Override
            public void onSuccess(final Map<String, SensorTemplateVO> output) {
              listener.onSuccess(output);
              // The map is saved only after the listener has received it, wrapped in TemplatesVO
              // so it has the same form as the disk read above.
              DiskCache.putUserData("templates_v2", new TemplatesVO(output), new TypeToken<TemplatesVO>() {
              }, mContext);

            }
          }, mContext);
        }
      }
    }, mContext);
  }

  public void sendCommand(OperationParameterVO operationParameterVO, String idSensor, final String name, final ModelListener<String> listener) {
    // The response body is discarded. The listener gets back the name that was passed in, and that
    // is how the caller tells which command finished.
    ApiCalls.sendSensorCommand(operationParameterVO,
      mSelectedHub, idSensor, name, new MyConnectionListenerDual<ResponseBody, String>(listener) {
        @Override
        public void onSuccess(final ResponseBody output) {
          listener.onSuccess(name);
        }
      }, mContext);
  }

  public void setAliasSensor(AliasSensorVO aliasSensorVO, String idSensor, final ModelListener<ResponseBody> listener) {
    ApiCalls.putAliasSensor(aliasSensorVO, idSensor, mSelectedHub, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void addRule(RuleVO ruleVO, final ModelListener<ResponseBody> listener) {
    ApiCalls.addHubRule(mSelectedHub, ruleVO, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void updateRule(RuleVO ruleVO, String idRule, final ModelListener<ResponseBody> listener) {
    ApiCalls.updateHubRule(ruleVO, idRule, mSelectedHub, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void deleteRule(String idRule, final ModelListener<ResponseBody> listener) {
    ApiCalls.deleteHubRule(mSelectedHub, idRule, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void getTagRules(final ModelListener<List<TagsRulesVO>> listener) {
    ApiCalls.getTagRules(mSelectedHub, new MyConnectionListener<List<TagsRulesVO>>(listener) {
      @Override
      public void onSuccess(List<TagsRulesVO> output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  /**
   * A selectedHub of 0 stands for the current hub. For example, getRules(0, "s1", l) queries
   * mSelectedHub, while getRules(7, "s1", l) queries hub 7 and leaves mSelectedHub as it is.
   */
  public void getRules(long selectedHub, String idScenario, final ModelListener<List<HubScenarioRuleVO>> listener) {
    if (selectedHub == 0) {
      selectedHub = mSelectedHub;
    }
    ApiCalls.getHubRules(selectedHub, idScenario, new MyConnectionListener<List<HubScenarioRuleVO>>(listener) {
      @Override
      public void onSuccess(List<HubScenarioRuleVO> output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void getRulesTemplates(final ModelListener<List<HubRuleTemplateVO>> listener) {
    ApiCalls.getHubRulesTemplates(mSelectedHub, new MyConnectionListener<List<HubRuleTemplateVO>>(listener) {
      @Override
      public void onSuccess(List<HubRuleTemplateVO> output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void setRuleEnabled(String ruleId, final boolean enabled, final ModelListener<Boolean> listener) {
    // On success the listener gets the enabled value that was requested, not a value read back
    // from the server.
    ApiCalls.setRulesEnabled(mSelectedHub, ruleId, enabled, new MyConnectionListenerDual<ResponseBody, Boolean>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(enabled);
      }
    }, mContext);
  }

  // Events&Records

  public void getEvents(String type, final ModelListener<List<HubEventVO>> listener) {
    // Page, start date and limit are all passed as null, so this overload sends only the type
    // filter.
    getEvents(type, null, null, null, listener);
  }

  /**
   * A calendar is cut back to the start of its day before the request. For example, 15:42:10.500
   * becomes 00:00:00.000 on the same day, and its epoch milliseconds are sent as startDate.
   */
  public void getEventsPage(String type, final Integer page, final Calendar myCalendar, final ModelListener<List<HubEventVO>> listener) {
    if (myCalendar != null) {
      getEvents(type, page, getStartOfDay(myCalendar), null, listener);
    } else {
      getEvents(type, page, null, null, listener);
    }
  }

  public void getEvents(String type, final Integer page, final String startDate, final Integer limit, final ModelListener<List<HubEventVO>> listener) {
    // An empty type string is replaced with null, so an empty filter and a missing filter reach
    // getHubEvents in the same way.
    if (type != null && type.equals("")) {
      type = null;
    }
    // Uses a plain ConnectionListener, so server error codes and failure causes are mapped through
    // Utils here rather than in a shared wrapper.
    ApiCalls.getHubEvents(mSelectedHub, type, page, startDate, limit, new ConnectionListener<List<HubEventVO>>() {
      @Override
      public void onSuccess(List<HubEventVO> output) {
        listener.onSuccess(output);
      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));
      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));
      }
    }, mContext);
  }

  /**
   * A time-range overload that passes from and to directly. It has no type filter and no paging.
   */
  public void getEvents(final long from, final long to, final ModelListener<List<HubEventVO>> listener) {
    ApiCalls.getHubEvents(mSelectedHub, from, to, new ConnectionListener<List<HubEventVO>>() {
      @Override
      public void onSuccess(List<HubEventVO> output) {
        listener.onSuccess(output);
      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));
      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));
      }
    }, mContext);
  }

  /**
   * The map returned by the server is passed through as is, and nothing is cached.
   */
  public void getCalendarEvents(final long from, final long to, final ModelListener<HashMap<String, EventCalendarVO>> listener) {
    ApiCalls.getCalendarEvents(mSelectedHub, from, to, new MyConnectionListener<HashMap<String, EventCalendarVO>>(listener) {
      @Override
      public void onSuccess(HashMap<String, EventCalendarVO> output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  //Analytics

  public void getMeasuresDataByNet(String id, String startTime, String endTime,
                                   String period, String intervalUnits,
                                   final ModelListener<List<MeasureDataVO>> listener) {
    // FullConnectionListener is used because the response headers are needed to fill in the range
    // values on each measure.
    ApiCalls.getMeasureData(mSelectedHub, id, startTime, endTime, period, intervalUnits, new FullConnectionListener<List<MeasureDataVO>>() {
      @Override
      public void onSuccess(Headers headerResponse, List<MeasureDataVO> output) {
        // The list is changed in place by checkHasRange, and the same list is what the listener
        // receives.
        listener.onSuccess(checkHasRange(headerResponse, output));
      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));
      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));
      }
    }, mContext);
  }

  /**
   * Copies the data-range-max and data-range-min header values onto every measure, but only when
   * both headers are present. For example, max "40" and min "0" give every item "40" and "0". If
   * only max is present, the items are left unchanged.
   */
  public List<MeasureDataVO> checkHasRange(Headers headerResponse, List<MeasureDataVO> output) {
    if (headerResponse.get("data-range-max") != null && headerResponse.get("data-range-min") != null) {
      // An empty list skips the loop and is returned unchanged, as the same list object.
      if (!output.isEmpty()) {
        for (MeasureDataVO measure : output) {
          measure.setDataRangeMax(headerResponse.get("data-range-max"));
          measure.setDataRangeMin(headerResponse.get("data-range-min"));
        }
      }
    }
    return output;
  }

  // Home

  public void getMode(final ModelListener<ModeVO> listener) {
    ApiCalls.getHubMode(mSelectedHub, new MyConnectionListener<ModeVO>(listener) {
      @Override
      public void onSuccess(ModeVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void changeMode(final ModeVO mode, final ModelListener<ModeVO> listener) {
    // The listener gets back the ModeVO that was sent, not one parsed from the response body.
    ApiCalls.changeHubMode(mSelectedHub, mode, new MyConnectionListenerDual<ResponseBody, ModeVO>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(mode);
      }
    }, mContext);
  }

  public void isAutoMode(final ModelListener<AutoModeVO> listener) {
    ApiCalls.getIsAutoMode(mSelectedHub, new MyConnectionListener<AutoModeVO>(listener) {
      @Override
      public void onSuccess(AutoModeVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void putAutoMode(boolean isAutoMode, final ModelListener<AutoModeVO> listener) {
    // Unlike changeMode, the listener gets the AutoModeVO parsed from the server's response.
    ApiCalls.putAutoMode(isAutoMode, mSelectedHub, new MyConnectionListener<AutoModeVO>(listener) {
      @Override
      public void onSuccess(final AutoModeVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  /**
   * Records share the HubEventVO type with events, are paged by the given page and are filtered to
   * one sensor.
   */
  public void getRecord(String idSensor, final Integer page, final ModelListener<List<HubEventVO>> listener) {
    ApiCalls.getRecordsSensor(mSelectedHub, idSensor, page, new ConnectionListener<List<HubEventVO>>() {
      @Override
      public void onSuccess(List<HubEventVO> output) {
        listener.onSuccess(output);
      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));
      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));
      }
    }, mContext);
  }

  public void deleteNowRecord(String idRecord, final ModelListener<ResponseBody> listener) {
    ApiCalls.deleteNowRecord(mSelectedHub, idRecord, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void deleteRecord(String idSensor, final ModelListener<ResponseBody> listener) {
    ApiCalls.deleteRecord(mSelectedHub, idSensor, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void saveRecord(String idSensor, final ModelListener<ResponseBody> listener) {
    ApiCalls.saveRecord(mSelectedHub, idSensor, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  // Schedules

  public void getSchedules(final ModelListener<List<List<ModeScheduleVO>>> listener) {
    // A valid memory copy is returned at once. Otherwise the result is cached before the listener
    // is called, which is the reverse of the order used in getSensors.
    if (schedule.isValid()) {
      listener.onSuccess(schedule.getData());
    } else {
      ApiCalls.getHubSchedule(mSelectedHub, new ConnectionListener<List<List<ModeScheduleVO>>>() {
        @Override
        public void onSuccess(List<List<ModeScheduleVO>> output) {
          schedule = new TTL<>(output);
          listener.onSuccess(output);
        }

        @Override
        public void onResponseError(int errorCode) {
          listener.onError(Utils.errorCodeToString(errorCode));
        }

        @Override
        public void onFailure(String failureCause) {
          listener.onError(Utils.errorCauseToString(failureCause));
        }
      }, mContext);
    }
  }

  public void updateSchedules(List<List<ModeScheduleVO>> newSchedules, final ModelListener<List<List<ModeScheduleVO>>> listener) {
    // The schedule returned by the server goes to the listener, but the cached schedule is not
    // replaced. Until removeCacheSchedule runs, getSchedules can still return the old value.
    ApiCalls.addHubSchedule(mSelectedHub, newSchedules, new ConnectionListener<List<List<ModeScheduleVO>>>() {
      @Override
      public void onSuccess(List<List<ModeScheduleVO>> output) {
        listener.onSuccess(output);

      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));
      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));
      }
    }, mContext);

  }

  public void updateScheduleSlot(int index, int dayIndex, String newSlot, final ModelListener<List<List<ModeScheduleVO>>> listener) {
    // The slot index, day index and new slot value go to ApiCalls as they are. Like the other
    // updates, this leaves the cached schedule unchanged.
    ApiCalls.updateHubScheduleSlot(index, mSelectedHub, dayIndex, newSlot, new ConnectionListener<List<List<ModeScheduleVO>>>() {
      @Override
      public void onSuccess(List<List<ModeScheduleVO>> output) {

        listener.onSuccess(output);
      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));

      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));
      }
    }, mContext);

  }

  public void updateScheduleDay(final int index, List<ModeScheduleVO> newSlots, final ModelListener<List<List<ModeScheduleVO>>> listener) {
    // Replaces the slots of one day. The listener gets the schedule from the response, and the
    // cache is left unchanged.
    ApiCalls.updateHubScheduleDay(index, mSelectedHub, newSlots, new ConnectionListener<List<List<ModeScheduleVO>>>() {
      @Override
      public void onSuccess(List<List<ModeScheduleVO>> output) {
        listener.onSuccess(output);
      }

      @Override
      public void onResponseError(int errorCode) {
        listener.onError(Utils.errorCodeToString(errorCode));

      }

      @Override
      public void onFailure(String failureCause) {
        listener.onError(Utils.errorCauseToString(failureCause));

      }
    }, mContext);

  }

  // Address Book

  public void getAddressBook(final ModelListener<List<AddressVO>> listener) {
    // The address book is fetched again on every call, and nothing is cached.
    ApiCalls.getAddressBook(mSelectedHub, new MyConnectionListener<List<AddressVO>>(listener) {
      @Override
      public void onSuccess(List<AddressVO> output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void enableAddressBook(String id, EnableAddressVO enable, final ModelListener<AddressVO> listener) {
    ApiCalls.enableAddressBook(mSelectedHub, id, enable, new MyConnectionListener<AddressVO>(listener) {
      @Override
      public void onSuccess(final AddressVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void addAddressBook(NewAddressVO newAddressVO, final ModelListener<AddressVO> listener) {
    ApiCalls.addAddressBook(mSelectedHub, newAddressVO, new MyConnectionListener<AddressVO>(listener) {
      @Override
      public void onSuccess(final AddressVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void deleteAddressBook(String id, final ModelListener<ResponseBody> listener) {
    ApiCalls.deleteAddressBook(mSelectedHub, id, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  // Support

  public void getSupportSession(final ModelListener<SupportVO> listener) {
    ApiCalls.getSupportSession(mSelectedHub, new MyConnectionListener<SupportVO>(listener) {
      @Override
      public void onSuccess(SupportVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void enableSupportSession(final ModelListener<SupportVO> listener) {
    ApiCalls.enableSupportSession(mSelectedHub, new MyConnectionListener<SupportVO>(listener) {
      @Override
      public void onSuccess(final SupportVO output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void disableSupportSession(final ModelListener<ResponseBody> listener) {
    ApiCalls.disableSupportSession(mSelectedHub, new MyConnectionListener<ResponseBody>(listener) {
      @Override
      public void onSuccess(final ResponseBody output) {
        listener.onSuccess(output);
      }
    }, mContext);
  }

  public void getScenariosAssistent(final ModelListener<WizardVO> listener) {
    // The wizard result is served from memory while its TTL is valid. clearCacheData resets it to
    // a null TTL, which forces the next call to fetch it again.
    if (mAssistent.isValid()) {
      listener.onSuccess(mAssistent.getData());
    } else {
      ApiCalls.getScenarios(mSelectedHub, new MyConnectionListener<WizardVO>(listener) {
        @Override
        public void onSuccess(WizardVO output) {
          mAssistent = new TTL<>(output);
          listener.onSuccess(output);
        }
      }, mContext);
    }
  }

  /**
   * Changes the caller's Calendar in place and returns its epoch milliseconds as a decimal string,
   * keeping the calendar's own time zone. For example, a calendar set to 18:30 local time is set
   * back to local midnight of that same date.
   */
  private String getStartOfDay(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return "" + calendar.getTimeInMillis();
  }
}
