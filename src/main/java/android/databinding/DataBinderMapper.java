/*
 * Maps layout resource ids and root view tags to the generated data binding classes. getLayoutId
 * turns a root view tag such as "layout/item_sale_0" into a layout id, and getDataBinder passes
 * that id to the matching binding class's static bind method. convertBrIdToString turns a numeric
 * binding variable id into its name. Unknown input yields 0 or null rather than an exception.
 * Nothing is shared between calls except the static name table and the R constants.
 */
package android.databinding;

import android.view.View;

import com.fennoro.rainbow_android.R;

/**
 * Stateless: every method reads only its arguments, the R layout constants and the static key
 * table.
 */
class DataBinderMapper {
  /**
   * Fixed minimum SDK level kept with the mapper; no method in this class reads it.
   */
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Each case gives the already inflated root view and the component to the matching generated
   * binding's static bind method. A layout id with no case falls through to null. getLayoutId
   * produces the ids this switch accepts.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case R.layout.activity_add_myfood: {
        return com.fennoro.rainbow_android.databinding.ActivityAddMyfoodBinding.bind(view, bindingComponent);
      }
      case R.layout.activity_confirmorder: {
        return com.fennoro.rainbow_android.databinding.ActivityConfirmorderBinding.bind(view, bindingComponent);
      }
      case R.layout.activity_group_buy_detail: {
        return com.fennoro.rainbow_android.databinding.ActivityGroupBuyDetailBinding.bind(view, bindingComponent);
      }
      case R.layout.activity_topay: {
        return com.fennoro.rainbow_android.databinding.ActivityTopayBinding.bind(view, bindingComponent);
      }
      case R.layout.fragment_health_111: {
        return com.fennoro.rainbow_android.databinding.FragmentHealth111Binding.bind(view, bindingComponent);
      }
      case R.layout.item_baby_growth: {
        return com.fennoro.rainbow_android.databinding.ItemBabyGrowthBinding.bind(view, bindingComponent);
      }
      case R.layout.item_meal_detail: {
        return com.fennoro.rainbow_android.databinding.ItemMealDetailBinding.bind(view, bindingComponent);
      }
      case R.layout.item_meal_list: {
        return com.fennoro.rainbow_android.databinding.ItemMealListBinding.bind(view, bindingComponent);
      }
      case R.layout.item_sale: {
        return com.fennoro.rainbow_android.databinding.ItemSaleBinding.bind(view, bindingComponent);
      }
      case R.layout.item_time_title: {
        return com.fennoro.rainbow_android.databinding.ItemTimeTitleBinding.bind(view, bindingComponent);
      }
      case R.layout.item_topic: {
        return com.fennoro.rainbow_android.databinding.ItemTopicBinding.bind(view, bindingComponent);
      }
      case R.layout.item_weight: {
        return com.fennoro.rainbow_android.databinding.ItemWeightBinding.bind(view, bindingComponent);
      }
    }
    // Returning null tells the caller there is no binding for this layout, instead of throwing.
    return null;
  }
  /**
   * The overload for several root views returns null for every layout id, so callers passing a
   * view array get no binding from this mapper.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Resolves a root view tag to its layout id. The switch on hashCode narrows the tag to at most
   * one candidate cheaply. The equals check in each case is still needed because different strings
   * can share a hash, and a hash match with other text breaks out to the final 0.
   */
  int getLayoutId(String tag) {
    // 0 is the no-layout answer for both a null tag and an unrecognised one.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case 1303231780: {
        // Tags are the layout name with a "layout/" prefix and a "_0" suffix, so
        // "layout/activity_add_myfood_0" maps to R.layout.activity_add_myfood.
        if(tag.equals("layout/activity_add_myfood_0")) {
          return R.layout.activity_add_myfood;
        }
        break;
      }
      case -116986870: {
        if(tag.equals("layout/activity_confirmorder_0")) {
          return R.layout.activity_confirmorder;
        }
        break;
      }
      case -1479242522: {
        if(tag.equals("layout/activity_group_buy_detail_0")) {
          return R.layout.activity_group_buy_detail;
        }
        break;
      }
      case -1719053357: {
        if(tag.equals("layout/activity_topay_0")) {
          return R.layout.activity_topay;
        }
        break;
      }
      case 728147529: {
        if(tag.equals("layout/fragment_health_111_0")) {
          return R.layout.fragment_health_111;
        }
        break;
      }
      case 829163482: {
        if(tag.equals("layout/item_baby_growth_0")) {
          return R.layout.item_baby_growth;
        }
        break;
      }
      case -1288884329: {
        if(tag.equals("layout/item_meal_detail_0")) {
          return R.layout.item_meal_detail;
        }
        break;
      }
      case 1907349988: {
        if(tag.equals("layout/item_meal_list_0")) {
          return R.layout.item_meal_list;
        }
        break;
      }
      case -1316866689: {
        if(tag.equals("layout/item_sale_0")) {
          return R.layout.item_sale;
        }
        break;
      }
      case 1518887582: {
        if(tag.equals("layout/item_time_title_0")) {
          return R.layout.item_time_title;
        }
        break;
      }
      case -876031303: {
        if(tag.equals("layout/item_topic_0")) {
          return R.layout.item_topic;
        }
        break;
      }
      case -940885584: {
        if(tag.equals("layout/item_weight_0")) {
          return R.layout.item_weight;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * The bounds check stops ids below 0 or at or past sKeys.length from throwing; they return null.
   * For example, id 0 gives "_all" and id 1 gives "AdultMealSummary".
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Names are held in id order, so each name's array position is its numeric id. Inserting a name
   * anywhere but the end shifts the id of every later name.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"AdultMealSummary"
      ,"BabyFeedUnit"
      ,"BabyInfo"
      ,"ConfirmOrder"
      ,"Datas"
      ,"Events"
      ,"MealDetailUnit"
      ,"SaleItem"
      ,"address"
      ,"addressId"
      ,"addressName"
      ,"babyGrowthItem"
      ,"babyMember"
      ,"birthDate"
      ,"birthDateNice"
      ,"bmi"
      ,"breakfastEnergy"
      ,"breakfastEnergyLimit"
      ,"breakfastFoods"
      ,"buyCount"
      ,"buyStatus"
      ,"content"
      ,"cost"
      ,"createTime"
      ,"currentPageNo"
      ,"currentTime"
      ,"data"
      ,"description"
      ,"detailUrl"
      ,"discount"
      ,"endTime"
      ,"event"
      ,"extraEnergy"
      ,"extraEnergyLimit"
      ,"extraFoods"
      ,"extras"
      ,"familyId"
      ,"feedId"
      ,"foodRecord"
      ,"gender"
      ,"giftId"
      ,"groupCount"
      ,"groupThreshold"
      ,"healthDataIndex"
      ,"healthItemList"
      ,"height"
      ,"id"
      ,"imgUrl"
      ,"list"
      ,"logo"
      ,"lunchEnergy"
      ,"lunchEnergyLimit"
      ,"lunchFoods"
      ,"needMoneyCalculate"
      ,"phoneNum"
      ,"postage"
      ,"price"
      ,"productId"
      ,"productProperty"
      ,"propertyList"
      ,"remainingTimeCalculate"
      ,"resList"
      ,"resType"
      ,"roleId"
      ,"shareUrl"
      ,"spec"
      ,"startTime"
      ,"state"
      ,"status"
      ,"supperEnergy"
      ,"supperEnergyLimit"
      ,"supperFoods"
      ,"title"
      ,"topicItem"
      ,"totalCount"
      ,"totalEnergy"
      ,"totalEnergyLimit"
      ,"userAddress"
      ,"userId"
      ,"userMobile"
      ,"userName"
      ,"value"
    };
  }
}
