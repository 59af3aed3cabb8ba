package com.zalrarix.exchange.listener;

/**
 * onClick takes an id, while the other two take a row position.
 */
public interface AddmaterialListener{

     void onClick(int id);
     
     void materialAdd(int position);
     
     void materialSubtract(int position);

}
