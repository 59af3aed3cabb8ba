package com.zalrarix.exchange.listener;

/**
 * All three callbacks take a row position; onClick is the row's price-difference tap.
 */
public interface AddmaterialListener{

     void onClick(int position);
     
     void materialAdd(int position);
     
     void materialSubtract(int position);

}
